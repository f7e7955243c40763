/*
 * Adapts a channel-change callback into a function object forwarding each channel id.
 */
package com.bralevia.iptv

class ChannelSelectListener(private val changeChannel: (Int) -> Unit) : (Int) -> Unit {
  override fun invoke(idChannel: Int) {
    changeChannel(idChannel)
  }
}
