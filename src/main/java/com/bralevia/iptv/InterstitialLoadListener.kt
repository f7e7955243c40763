/*
 * Receives the result of an interstitial ad load and reports it through two Compose states. A
 * loaded ad is stored in adLoaded, and goToPlayer is left unchanged. A failed load logs the error
 * message and code, then sets goToPlayer to true.
 */
package com.bralevia.iptv

import androidx.compose.runtime.MutableState
import androidx.media3.common.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoadListener(
    private val adLoaded: MutableState<InterstitialAd?>,
    private val goToPlayer: MutableState<Boolean>
) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        adLoaded.value = interstitialAd
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        Log.e("llego ADS_ERROR1", "Error message: ${adError.message}")
        Log.e("llego ADS_ERROR2", "Error code: ${adError.code}")
        goToPlayer.value = true
    }
}
