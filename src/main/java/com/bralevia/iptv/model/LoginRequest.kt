/*
 * Carries a phone number and an otp that stays null when omitted.
 */
package com.bralevia.iptv.model

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("phone")
    val phone: String,
    @SerializedName("otp")
    val otp: String? = null
)
