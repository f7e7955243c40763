/*
 * Update details holder: a url, an integer versionCode and message text.
 */
package com.bralevia.iptv.model

data class UpdateResponse(
    val url: String,
    val versionCode: Int,
    val updateMessage: String
)
