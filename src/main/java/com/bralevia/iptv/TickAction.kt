/*
 * Bumps the tick counter, then runs the check function the state holds at that moment.
 */
package com.bralevia.iptv

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class TickAction(
    val startedTick: MutableState<Int>,
    val latestCheck: State<() -> Unit>
) {
    suspend operator fun invoke() {
        startedTick.value++
        latestCheck.value()
    }
}
