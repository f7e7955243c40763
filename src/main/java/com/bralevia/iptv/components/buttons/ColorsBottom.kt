/*
 * Provides the fixed colour palette for the bottom menu. Because the constructor is private,
 * instances come only from getListColorsBottomMenu, which builds a new four-entry list on each
 * call.
 */
package com.bralevia.iptv.components.buttons

import androidx.compose.ui.graphics.Color
import com.bralevia.iptv.ui.theme.blueViolet3
import com.bralevia.iptv.ui.theme.lightBlue3
import com.bralevia.iptv.ui.theme.lightGreen3

class ColorsBottom private constructor(val color: Color) {
    companion object {
        fun getListColorsBottomMenu(): List<ColorsBottom> {
            return listOf(
                ColorsBottom(Color.Gray),
                ColorsBottom(lightBlue3),
                ColorsBottom(blueViolet3),
                ColorsBottom(lightGreen3)
            )
        }
    }
}
