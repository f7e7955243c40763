package com.bralevia.iptv.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Logout
import com.bralevia.iptv.tools.GlobalConstants.ABOUT_ME
import com.bralevia.iptv.tools.GlobalConstants.DASHBOARD
import com.bralevia.iptv.tools.GlobalConstants.LOGOUT
import com.bralevia.iptv.tools.IconResource

sealed class Routes(val route: String, val title: String, val icon: IconResource? = null) {
    object Dashboard : com.bralevia.iptv.navigation.Routes(
        DASHBOARD,
        "Inicio",
        IconResource.fromImageVector(Icons.Filled.Home)
    )

    object AboutMe : com.bralevia.iptv.navigation.Routes(
        ABOUT_ME,
        "Sobre nosotros",
        IconResource.fromImageVector(Icons.Filled.Info)
    )



    object Logout : com.bralevia.iptv.navigation.Routes(
        LOGOUT,
        "Salir",
        IconResource.fromImageVector(Icons.Filled.Logout)
    )
}
