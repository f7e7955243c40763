/*
 * Launches a coroutine in the given scope that sets isLoading to false, calls checkAvailable, then
 * sets isLoading back to true.
 */
package com.bralevia.iptv

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ReloadAfterDelay(
    private val scope: CoroutineScope,
    private val isLoading: MutableState<Boolean>,
    private val checkAvailable: () -> Unit
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            isLoading.value = false
            checkAvailable()
            // If the scope is cancelled during this 15-second wait, isLoading stays false.
            delay(15000)
            isLoading.value = true
        }
    }
}
