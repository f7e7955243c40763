/*
 * Describes a user's profile; every field, including id, active and isTest, is a String defaulting
 * to empty.
 */
package com.bralevia.iptv.model

data class GetUserInfoResponse(
    val id: String = "",
    val role_id: String = "",
    val active: String = "",
    val name: String = "",
    val phone: String = "",
    val email: String = "",
    val isTest: String = ""
)
