/*
 * Click handler that launches a coroutine in the given scope to run OpenDrawerAction, since
 * onClick cannot call the suspending open directly.
 */
package com.bralevia.iptv

import androidx.compose.material.DrawerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OpenDrawerOnClick(
    val scope: CoroutineScope,
    val drawerState: DrawerState
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            OpenDrawerAction(drawerState).invoke()
        }
    }
}
