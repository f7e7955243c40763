/*
 * Immutable login-result holder; active and isTest accept any Number subtype, not only Int.
 */
package com.bralevia.iptv.model

data class LoginResponse(
    val message: String,
    val session_id : String,
    val email: String,
    val name: String,
    val user_id: Long,
    val phone: String,
    val active : Number,
    val isTest : Number
)
