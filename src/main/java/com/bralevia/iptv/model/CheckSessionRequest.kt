/*
 * Carries a user id and a session id; each @SerializedName pins the JSON key Gson uses for that
 * field.
 */
package com.bralevia.iptv.model

import com.google.gson.annotations.SerializedName

data class CheckSessionRequest(
    @SerializedName("user_id")
    val user_id: String,
    @SerializedName("session_id")
    val session_id: String
)
