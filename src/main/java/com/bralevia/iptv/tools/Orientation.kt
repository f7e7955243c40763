package com.bralevia.iptv.tools

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

@Composable
fun GetOrientation(): Int {
    val windowInfo = rememberWindowInfo()
    val configuration = LocalConfiguration.current
    var orientation = 0
    if (windowInfo.screenWidthInfo == WindowInfo.WindowType.Expanded ||
        configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    ) {
        orientation = 1
    } else if (windowInfo.screenWidthInfo == WindowInfo.WindowType.Compact ||
        configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    ) {
        orientation = 0
    }
    return orientation
}
