/*
 * Works like SetAdsError: writes the given boolean into adsHasError on each call.
 */
package com.bralevia.iptv

import androidx.compose.runtime.MutableState

class SetAdsHasError(
    private val adsHasError: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(hasError: Boolean) {
        adsHasError.value = hasError
    }
}
