/*
 * Ticks a Compose state down once per second until zero, then sets the enable flag true.
 */
package com.bralevia.iptv

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

suspend fun runCountdown(countdown: MutableState<Int>, isButtonEnabled: MutableState<Boolean>) {
        while (countdown.value > 0) {
            delay(1000)
            countdown.value = countdown.value - 1
        }
        isButtonEnabled.value = true
}
