/*
 * Picks a layout distribution for Compose. It is horizontal when the window width is Expanded or
 * the device is in landscape, and vertical otherwise.
 */
package com.bralevia.iptv.tools

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

@Composable
fun GetOrientation(): Int {
    val windowInfo = rememberWindowInfo()
    val configuration = LocalConfiguration.current
    var orientation = GlobalConstants.VERTICAL_DISTRIBUTION
    // The first branch wins, so a 900 dp wide portrait window is horizontal. The else-if only
    // repeats the default, so every other case stays vertical.
    if (windowInfo.screenWidthInfo == WindowInfo.WindowType.Expanded ||
        configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    ) {
        orientation = GlobalConstants.HORIZONTAL_DISTRIBUTION
    } else if (windowInfo.screenWidthInfo == WindowInfo.WindowType.Compact ||
        configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    ) {
        orientation = GlobalConstants.VERTICAL_DISTRIBUTION
    }
    return orientation
}
