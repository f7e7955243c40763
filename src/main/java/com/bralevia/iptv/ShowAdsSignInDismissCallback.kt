/*
 * Handles the end of the sign-in interstitial. It clears the shared ad reference, raises
 * goToDashboard and navigates to the dashboard route. A failure to show goes through the same
 * steps, so the user reaches the dashboard whether or not the ad appears. The adLoaded state is
 * the same one the load callback fills.
 */
package com.bralevia.iptv

import androidx.compose.runtime.MutableState
import androidx.media3.common.util.Log
import androidx.navigation.NavController

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

import com.bralevia.iptv.tools.GlobalConstants

class ShowAdsSignInDismissCallback(
    private val adLoaded: MutableState<InterstitialAd?>,
    private val goToDashboard: MutableState<Boolean>,
    private val navController: NavController
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        Log.e("llego DISMISSED_ADS", "Ad was dismissed.")
        // Don't forget to set the ad reference to null so you
        // don't show the ad a second time.
        adLoaded.value = null
        // The flag is raised before navigating, so observers of goToDashboard see it set by the
        // time the route changes.
        goToDashboard.value = true
        // The empty builder block means default navigation options, so earlier destinations stay
        // on the back stack.
        navController.navigate(GlobalConstants.DASHBOARD) {

        }
    }

    // An ad that cannot be shown leads on to the Dashboard as a dismissed one does.
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Log.e("llego ADS_SHOW_ERROR", "Error message: " + adError.message)
        onAdDismissedFullScreenContent()
    }

}
