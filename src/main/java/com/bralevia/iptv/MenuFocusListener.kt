/*
 * Writes each focus event's hasFocus into the shared flag, which the menu icon reads for its tint.
 */
package com.bralevia.iptv

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class MenuFocusListener(val hasFocusOnMenu: MutableState<Boolean>) :
    (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        hasFocusOnMenu.value = focusState.hasFocus
    }
}
