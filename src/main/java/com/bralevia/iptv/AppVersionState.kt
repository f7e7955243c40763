/*
 * Each call returns a new, independent Compose state holding the version name.
 */
package com.bralevia.iptv

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

val appVersionName: () -> MutableState<String> = { mutableStateOf("1.0.2") }
