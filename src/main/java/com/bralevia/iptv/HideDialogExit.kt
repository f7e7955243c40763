/*
 * Callback that sets the exit dialog's visibility flag to false when invoked.
 */
package com.bralevia.iptv

import androidx.compose.runtime.MutableState

class HideDialogExit(
    private val showDialogExit: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        showDialogExit.value = false
    }
}
