/*
 * Builds a black top app bar whose only content is the menu button in the navigation slot; the
 * title and actions slots are left empty.
 */
package com.bralevia.iptv

import androidx.compose.material.DrawerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

import kotlinx.coroutines.CoroutineScope

/**
 * The opt-in is needed because TopAppBar and its colour defaults are marked experimental in
 * Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DashboardTopBar(
    hasFocusOnMenu: MutableState<Boolean>,
    scope: CoroutineScope,
    drawerState: DrawerState
) {
    TopAppBar(title = {
    }, navigationIcon = {
        DashboardMenuButton(hasFocusOnMenu, scope, drawerState)
    }, actions = {}, colors = TopAppBarDefaults.smallTopAppBarColors(
        containerColor = Color.Black
    )
    )
}
