/*
 * Turns an integer progress callback into writes on a Compose int state, so readers recompose.
 */
package com.bralevia.iptv

import androidx.compose.runtime.MutableIntState

class DownloadProgressListener(
    private val progress: MutableIntState
): (Int) -> Unit {
    override fun invoke(newProgress: Int) {
        progress.intValue = newProgress
    }
}
