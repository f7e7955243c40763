/*
 * User holder whose fields all default to empty strings, allowing construction without arguments.
 */
package com.bralevia.iptv.model

data class User(
    val email: String = "",
    val name: String = "",
    val phone: String = "",
    val roles: String = ""
)
