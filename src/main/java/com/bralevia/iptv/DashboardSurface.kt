/*
 * Wraps the top bar in a full-width Material 3 surface, passing the focus state, coroutine scope
 * and drawer state unchanged to DashboardTopBar and on to the menu button.
 */
package com.bralevia.iptv

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DrawerState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import kotlinx.coroutines.CoroutineScope

@Composable
fun DashboardSurface(
    hasFocusOnMenu: MutableState<Boolean>,
    scope: CoroutineScope,
    drawerState: DrawerState
) {
    Surface(
        modifier = Modifier.fillMaxWidth()
    ) {
        DashboardTopBar(hasFocusOnMenu, scope, drawerState)
    }
}
