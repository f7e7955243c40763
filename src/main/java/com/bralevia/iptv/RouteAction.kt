package com.bralevia.iptv

import androidx.compose.material.DrawerState
import androidx.compose.runtime.MutableState

import com.bralevia.iptv.navigation.Routes

class RouteAction(
    val drawerState: DrawerState,
    val route: Routes,
    val showDialogExit: MutableState<Boolean>,
    val showAboutMe: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        // Suspends until the drawer finishes closing, and only then raises a dialog flag.
        drawerState.close()
        // Routes other than these two only close the drawer.
        if (route.route == "logout") {
            showDialogExit.value = true
        }
        if (route.route == "about_me") {
            showAboutMe.value = true
        }
    }
}
