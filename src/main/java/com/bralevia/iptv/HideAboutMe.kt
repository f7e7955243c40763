/*
 * Callback that sets the given shown flag to false when invoked.
 */
package com.bralevia.iptv

import androidx.compose.runtime.MutableState

class HideAboutMe(
    private val showAboutMe: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showAboutMe.value = false
    }
}
