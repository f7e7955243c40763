/*
 * Defines the app's fixed set of navigation destinations, each pairing a route string from
 * GlobalConstants with a Spanish display title and an optional icon, so menus and the navigation
 * graph can match on the same closed list of objects.
 */
package com.bralevia.iptv.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Logout
import com.bralevia.iptv.tools.GlobalConstants.ABOUT_ME
import com.bralevia.iptv.tools.GlobalConstants.DASHBOARD
import com.bralevia.iptv.tools.GlobalConstants.LOGOUT
import com.bralevia.iptv.tools.IconResource

/**
 * icon defaults to null, so a destination may leave it out, while every object declared here
 * supplies one built from a Material ImageVector.
 */
sealed class Routes(val route: String, val title: String, val icon: IconResource? = null) {
    object Dashboard : Routes(
        DASHBOARD,
        "Inicio",
        IconResource.fromImageVector(Icons.Filled.Home)
    )

    object AboutMe : Routes(
        ABOUT_ME,
        "Sobre nosotros",
        IconResource.fromImageVector(Icons.Filled.Info)
    )



    object Logout : Routes(
        LOGOUT,
        "Salir",
        IconResource.fromImageVector(Icons.Filled.Logout)
    )
}
