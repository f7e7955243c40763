/*
 * Supplies the app version string as Compose state; each invoke returns a new, unshared
 * MutableState.
 */
package com.bralevia.iptv.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object VersionAppState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf("1.0.2")
    }
}
