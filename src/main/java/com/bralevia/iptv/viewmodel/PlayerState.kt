/*
 * Enumerates the cast player states that CastViewModel steps through.
 */
package com.bralevia.iptv.viewmodel

/** The cast player's state: IDLE with no cast, LOADING until the TV plays the content, then READY. */
enum class PlayerState {
    IDLE,
    LOADING,
    READY
}
