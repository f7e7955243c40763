/*
 * Writes the session token under TOKEN as a suspend preferences transform, replacing any token
 * stored before.
 */
package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal class SaveDataStoreSession(private val token: String) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(data: MutablePreferences) {
        data[ConstantsDataStore.TOKEN] = token
    }
}
