/*
 * Draws the menu button: a click opens the drawer in a coroutine, and focus changes are written to
 * hasFocusOnMenu, which the icon reads for its tint.
 */
package com.bralevia.iptv

import androidx.compose.material.DrawerState
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged

import kotlinx.coroutines.CoroutineScope

@Composable
fun DashboardMenuButton(
    hasFocusOnMenu: MutableState<Boolean>,
    scope: CoroutineScope,
    drawerState: DrawerState
) {
    // The listener is rebuilt only when a different state object is passed.
    val focusListener = remember(hasFocusOnMenu) {
        MenuFocusListener(hasFocusOnMenu)
    }
    IconButton(
        onClick = OpenDrawerOnClick(scope, drawerState),
        modifier = Modifier.onFocusChanged(
            focusListener
        )
    ) {
        DashboardMenuIcon(hasFocusOnMenu)
    }
}
