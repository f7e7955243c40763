package com.bralevia.iptv

import androidx.compose.runtime.MutableState
import androidx.media3.common.util.Log

import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * An interstitial can be shown only once, so dismissal clears the held ad, then opens the player
 * and resets the tick.
 */
class AdsFullScreenCallback(
    private val adLoaded: MutableState<InterstitialAd?>,
    private val goToPlayer: MutableState<Boolean>,
    private val resetTick: () -> Unit
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        Log.e("llego DISMISSED_ADS", "Ad was dismissed.")
        // Drop the shown ad and continue to the player.
        adLoaded.value = null
        goToPlayer.value = true
        resetTick()
    }
}
