/*
 * Pairs a required user_id with an optional type that defaults to null.
 */
package com.bralevia.iptv.model

import com.google.gson.annotations.SerializedName

data class GetInfoUserRequest(
    @SerializedName("user_id")
    val user_id: String,
    @SerializedName("type")
    val type: String? = null
)
