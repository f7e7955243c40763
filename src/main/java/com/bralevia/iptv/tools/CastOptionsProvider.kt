/*
 * Supplies options to the Google Cast framework, which calls it for the receiver application ID,
 * read from the app_id_cast string resource, and for extra session providers. Returning null for
 * the providers leaves only the default Cast session.
 */
package com.bralevia.iptv.tools

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.bralevia.iptv.R

class CastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions =
        CastOptions.Builder().setReceiverApplicationId(context.getString(R.string.app_id_cast))
            .build()

    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? = null
}
