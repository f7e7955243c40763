/*
 * Opens the drawer, suspending until its animation ends, so it needs a coroutine.
 */
package com.bralevia.iptv

import androidx.compose.material.DrawerState

class OpenDrawerAction(
    val drawerState: DrawerState
) {
    suspend operator fun invoke() {
        drawerState.open()
    }
}
