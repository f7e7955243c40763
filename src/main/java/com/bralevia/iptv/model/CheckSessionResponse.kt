/*
 * Holds a single active_session value, typed as a String.
 */
package com.bralevia.iptv.model

data class CheckSessionResponse(
    val active_session: String
)
