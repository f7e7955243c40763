/*
 * Stores each reported progress value into the given int state for its readers.
 */
package com.bralevia.iptv

import androidx.compose.runtime.MutableIntState

class ProgressUpdater(
    private val progressState: MutableIntState
) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        progressState.value = progress
    }
}
