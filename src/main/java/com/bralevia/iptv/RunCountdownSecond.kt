/*
 * Identical countdown: one decrement per second, then the button flag turns true.
 */
package com.bralevia.iptv

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

suspend fun runCountdownSecond(countdown: MutableState<Int>, isButtonEnabled: MutableState<Boolean>) {
        // A start value at or below zero skips the loop and enables immediately.
        while (countdown.value > 0) {
            delay(1000)
            countdown.value = countdown.value - 1
        }
        isButtonEnabled.value = true
}
