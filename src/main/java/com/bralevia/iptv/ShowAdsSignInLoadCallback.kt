/*
 * Feeds the sign-in interstitial into the shared adLoaded state once it loads, where the dismiss
 * callback later clears it. When loading fails, there is no ad to wait for, so the callback does
 * what a dismissal does: it nulls the ad, raises goToDashboard and navigates to the dashboard
 * route.
 */
package com.bralevia.iptv

import androidx.compose.runtime.MutableState
import androidx.media3.common.util.Log
import androidx.navigation.NavController

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import com.bralevia.iptv.tools.GlobalConstants

class ShowAdsSignInLoadCallback(
    private val adLoaded: MutableState<InterstitialAd?>,
    private val goToDashboard: MutableState<Boolean>,
    private val navController: NavController
): InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        // The adLoaded reference stays null until
        // an ad is loaded.
        adLoaded.value = ad
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        // The message and the numeric code go to separate log tags.
        Log.e("llego ADS_ERROR1", "Error message: " + adError.message)
        Log.e("llego ADS_ERROR2", "Error code: " + adError.code)
        // Handle the error
        adLoaded.value = null
        // Without this flag and navigation, a failed load would leave the user with no way past
        // sign-in.
        goToDashboard.value = true
        navController.navigate(GlobalConstants.DASHBOARD) {

        }
    }
}
