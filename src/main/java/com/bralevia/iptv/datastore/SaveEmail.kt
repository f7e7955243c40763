/*
 * Writes the email under EMAIL as a suspend preferences transform, overwriting any existing value.
 */
package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal class SaveEmail(private val email: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(data: MutablePreferences) {
        data[ConstantsDataStore.EMAIL] = email
    }
}
