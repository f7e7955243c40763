/*
 * Value holder for a settings record; timestamps stay as unparsed strings.
 */
package com.bralevia.iptv.model

data class Setting(
    val id: Long,
    val show_website: Int,
    val maintenance_free: Int,
    val created_at: String,
    val updated_at: String
)
