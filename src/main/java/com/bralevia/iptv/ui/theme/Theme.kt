/*
 * Defines top-level Compose color constants for the app's theme, most written as packed 0xAARRGGBB
 * values with full opacity.
 */
package com.bralevia.iptv.ui.theme

import androidx.compose.ui.graphics.Color

val primary = Color(0xFF1F7BB6)
val primaryDark = Color(0xFF34495E)
/**
 * Alpha byte 0x99 is 153 of 255, so this near-black is about 60% opaque.
 */
val LighterBlack = Color(0x99101010)



val secondary = Color(0xFF1976D2)

val greenSuccess = Color(0xFF2E7D32)
val greenReports = Color(0xFF047E0A)
val lightGreen3 = Color(0xFF2B8167)
val blueViolet3 = Color(0xFF686FB6)

val lightGray = Color(0xFFF5F5F5)
val lightBlue3 = Color(0xFF004080)
val LightGray1 = Color(0xFFE0E0E0)
val lightGray5 = Color(0xFF707070)

/**
 * Uses the separate red, green and blue components, so alpha defaults to fully opaque.
 */
val backgroundBlack = Color(0x19, 0x21, 0x2C)

val colorGreenBranch = Color(0xFFCBE60B)


// Whatsapp color
val ColorWhatsapp = Color(0xFF25D366)

val Beige3 = Color(0xFFC78061)
