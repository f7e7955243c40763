/*
 * Classifies the current screen width and height from LocalConfiguration into Compact, Medium or
 * Expanded and returns them with the raw dp sizes in a WindowInfo. Nothing is held in remember, so
 * each call recomputes from the configuration.
 */
package com.bralevia.iptv.tools

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

@Composable
fun rememberWindowInfo(): WindowInfo {
    val configuration = LocalConfiguration.current
    return WindowInfo(
        screenWidthInfo = when {
            // Width classes: below 600 dp Compact, 600 to 839 Medium, 840 and up Expanded. For
            // example, 720 dp is Medium.
            configuration.screenWidthDp < 600 -> WindowInfo.WindowType.Compact
            configuration.screenWidthDp < 840 -> WindowInfo.WindowType.Medium
            else -> WindowInfo.WindowType.Expanded
        },
        screenHeightInfo = when {
            // Height uses its own cutoffs: below 480 dp Compact, 480 to 899 Medium, 900 and up
            // Expanded.
            configuration.screenHeightDp < 480 -> WindowInfo.WindowType.Compact
            configuration.screenHeightDp < 900 -> WindowInfo.WindowType.Medium
            else -> WindowInfo.WindowType.Expanded
        },
        screenWidth = configuration.screenWidthDp.dp,
        screenHeight = configuration.screenHeightDp.dp
    )
}
