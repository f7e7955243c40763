/*
 * Callback that writes each new progress value into the shared int state.
 */
package com.bralevia.iptv

import androidx.compose.runtime.MutableIntState

class UpdateProgressSetter(
    private val progress: MutableIntState
): (Int) -> Unit {
    override fun invoke(newProgress: Int) {
        progress.value = newProgress
    }
}
