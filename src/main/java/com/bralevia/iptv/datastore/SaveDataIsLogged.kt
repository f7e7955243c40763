/*
 * Writes the login flag string into mutable preferences, shaped as the suspend transform that
 * DataStore's edit accepts.
 */
package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Saves the given value under ConstantsDataStore.IS_LOGGED
 */


internal class SaveDataIsLogged(private val isLogged: String) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(data: MutablePreferences) {
        data[ConstantsDataStore.IS_LOGGED] = isLogged
    }
}
