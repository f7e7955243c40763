/*
 * Holds one channel's fields under snake_case property names; every property has a default, so a
 * no-argument constructor exists and missing values start as an empty string or zero.
 */
package com.bralevia.iptv.model

data class ChannelModel(
    val id: Int = 0,
    val name: String = "",
    val url: String = "",
    val url_brand: String = "",
    val url_option_2: String = "",
    val active: Int = 0,
    val active_free: Int = 0,
    val created_at: String = "",
    val updated_at: String = "",
    val message: String = "",
    val session_id: String = ""
)
