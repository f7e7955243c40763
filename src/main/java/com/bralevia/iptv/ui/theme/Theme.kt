package com.bralevia.iptv.ui.theme

import androidx.compose.ui.graphics.Color

val Primary = Color(0xFF1F7BB6)
val PrimaryDark = Color(0xFF34495E)
/**
 * Alpha 0x99 (153 of 255) gives about 60% opacity, so content behind shows through.
 */
val LighterBlack = Color(0x99101010)



val Secondary = Color(0xFF1976D2)

val GreenSuccess = Color(0xFF2E7D32)
val GreenReports = Color(0xFF047E0A)
val LightGreen3 = Color(0xFF2B8167)
val BlueViolet3 = Color(0xFF686FB6)

val LightGray = Color(0xFFF5F5F5)
val LightBlue3 = Color(0xFF004080)
val LightGray1 = Color(0xFFE0E0E0)
val LightGray5 = Color(0xFF707070)

/**
 * Separate red, green and blue integers; alpha defaults to fully opaque.
 */
val BackgroundBlack = Color(0x19, 0x21, 0x2C)

val ColorGreenBranch = Color(0xFFCBE60B)


// Whatsapp color
val ColorWhatsapp = Color(0xFF25D366)

val Beige3 = Color(0xFFC78061)
