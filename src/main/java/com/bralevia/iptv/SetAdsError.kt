/*
 * Callback that stores the passed boolean in adsHasError, overwriting any earlier value.
 */
package com.bralevia.iptv

import androidx.compose.runtime.MutableState

class SetAdsError(
    private val adsHasError: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(hasError: Boolean) {
        adsHasError.value = hasError
    }
}
