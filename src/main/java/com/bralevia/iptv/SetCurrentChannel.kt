/*
 * Callback that stores any given channel id, without checks, in the shared int state.
 */
package com.bralevia.iptv

import androidx.compose.runtime.MutableIntState

class SetCurrentChannel(
    private val idCurrentChannel: MutableIntState
) : (Int) -> Unit {
    override fun invoke(channelId: Int) {
        idCurrentChannel.intValue = channelId
    }
}
