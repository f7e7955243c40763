/*
 * Shows the menu icon with a tint chosen from the shared focus flag.
 */
package com.bralevia.iptv

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

import com.bralevia.iptv.ui.theme.colorGreenBranch

@Composable
fun DashboardMenuIcon(hasFocusOnMenu: MutableState<Boolean>) {
    Icon(
        imageVector = Icons.Filled.Menu, contentDescription = "",
        tint = if (hasFocusOnMenu.value) {
            colorGreenBranch
        } else {
            Color.White
        }
    )
}
