/*
 * Sign-up payload; Gson's SerializedName fixes each JSON key, so renaming properties keeps the
 * serialized names.
 */
package com.bralevia.iptv.model

import com.google.gson.annotations.SerializedName

data class SignUpRequest(
    @SerializedName("name") val name: String,
    @SerializedName("email") val email: String,
    @SerializedName("phone") val phone: String
)
