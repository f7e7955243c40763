/*
 * Enumerates three cast device states: searching, connecting and connected.
 */
package com.bralevia.iptv.viewmodel

enum class CastDeviceState {
    SEARCHING,
    CONNECTING,
    CONNECTED
}
