/*
 * Handles a drawer route choice: closes the drawer, then raises the exit-dialog or about-me flag
 * if the route matches that constant.
 */
package com.bralevia.iptv

import androidx.compose.material.DrawerState
import androidx.compose.runtime.MutableState

import com.bralevia.iptv.navigation.Routes
import com.bralevia.iptv.tools.GlobalConstants

class RouteAction(
    val drawerState: DrawerState,
    val route: Routes,
    val showDialogExit: MutableState<Boolean>,
    val showAboutMe: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        // This suspends until closing ends, so the flags are set only afterwards.
        drawerState.close()
        if (route.route == GlobalConstants.LOGOUT) {
            showDialogExit.value = true
        }
        if (route.route == GlobalConstants.ABOUT_ME) {
            showAboutMe.value = true
        }
    }
}
