/*
 * Route-selection callback that launches one coroutine per selection to run RouteAction, because
 * the drawer closing it performs is a suspending call that a plain callback cannot make.
 */
package com.bralevia.iptv

import androidx.compose.material.DrawerState
import androidx.compose.runtime.MutableState

import com.bralevia.iptv.navigation.Routes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RouteSelected(
    val scope: CoroutineScope,
    val drawerState: DrawerState,
    val showDialogExit: MutableState<Boolean>,
    val showAboutMe: MutableState<Boolean>
) : (Routes) -> Unit {
    override fun invoke(route: Routes) {
        scope.launch {
            RouteAction(drawerState, route, showDialogExit, showAboutMe).invoke()
        }
    }
}
