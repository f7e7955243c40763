/*
 * Carries the window's size class along each axis together with its measured width and height in
 * dp.
 */
package com.bralevia.iptv.tools

import androidx.compose.ui.unit.Dp

/**
 * The window's size class in each direction, and its size, as rememberWindowInfo reads them.
 */
data class WindowInfo(
    val screenWidthInfo: WindowType,
    val screenHeightInfo: WindowType,
    val screenWidth: Dp,
    val screenHeight: Dp
) {
    /**
     * The size classes are singleton objects, so callers compare them with is or ==.
     */
    sealed class WindowType {
        object Compact : WindowType()
        object Medium : WindowType()
        object Expanded : WindowType()
    }
}
