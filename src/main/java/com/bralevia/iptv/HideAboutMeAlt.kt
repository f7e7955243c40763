/*
 * Works like HideAboutMe: invoking it sets the shown flag to false.
 */
package com.bralevia.iptv

import androidx.compose.runtime.MutableState

class HideAboutMeAlt(
    private val showAboutMe: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        showAboutMe.value = false
    }
}
