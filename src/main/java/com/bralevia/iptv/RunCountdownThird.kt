/*
 * Same one-second countdown, ending by setting the enable state true.
 */
package com.bralevia.iptv

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

suspend fun runCountdownThird(countdown: MutableState<Int>, isButtonEnabled: MutableState<Boolean>) {
        while (countdown.value > 0) {
            delay(1000)
            // Rereads the state after each delay, so outside writes during a tick are kept.
            countdown.value = countdown.value - 1
        }
        isButtonEnabled.value = true
}
