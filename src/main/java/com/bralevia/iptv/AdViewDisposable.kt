/*
 * Tears down an AdView on Compose disposal: its listener is replaced with an empty one, then the
 * view is destroyed.
 */
package com.bralevia.iptv

import androidx.compose.runtime.DisposableEffectResult
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView

class AdViewDisposable(
    private val adView: AdView
) : DisposableEffectResult {
    override fun dispose() {
        adView.adListener = object : AdListener() {}

        adView.destroy()
    }
}
