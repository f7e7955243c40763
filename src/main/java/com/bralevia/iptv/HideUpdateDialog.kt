/*
 * Callback that sets the updater visibility flag to false each time it runs.
 */
package com.bralevia.iptv

import androidx.compose.runtime.MutableState

class HideUpdateDialog(
    private val showUpdater: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showUpdater.value = false
    }
}
