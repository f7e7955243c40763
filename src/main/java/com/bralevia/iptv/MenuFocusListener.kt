package com.bralevia.iptv

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class MenuFocusListener(val hasFocusOnMenu: MutableState<Boolean>) :
    Function1<FocusState, Unit> {
    override fun invoke(it: FocusState) {
        // hasFocus is also true when a child holds focus.
        hasFocusOnMenu.value = it.hasFocus
    }
}
