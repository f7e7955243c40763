/*
 * Persists user, session and app flags as string preferences in one Preferences DataStore and
 * exposes each one as a Flow. Each save call runs a single DataStore edit that overwrites one key.
 * Each get call maps the shared data flow to that key's value, and gives an empty string when the
 * key is missing. The delete calls write an empty string instead of removing the key, so readers
 * cannot tell a cleared value from one that was never saved. The TOKEN key backs both session
 * getters.
 */
package com.bralevia.iptv.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DataStoreRepositoryImpl (private val context: Context) : DataStoreRepository {

    /**
     * All reads and writes go through this one store, so a value saved by any method shows up in
     * every flow collected from its data.
     */
    private val dataStore: DataStore<Preferences> = context.datastore
    /**
     * edit applies the write as one transaction and suspends until the change is persisted; an
     * error while writing is thrown from this call.
     */
    override suspend fun saveUserName(username: String) {
        dataStore.edit { datastore ->
            datastore[ConstantsDataStore.USER_NAME] = username
        }
    }
    override suspend fun saveShowWebSite(show: String) {
        dataStore.edit { datastore ->
            datastore[ConstantsDataStore.SHOW_WEBSITE] = show
        }
    }
    /**
     * Nothing is read until the returned flow is collected; it then emits the current value and
     * emits again after later edits to the store.
     */
    override suspend fun getShowWebSite(): Flow<String> {
        return dataStore.data.map { preferences ->
            preferences[ConstantsDataStore.SHOW_WEBSITE] ?: ""
        }
    }

    override suspend fun saveVersionApp(version: String) {
        dataStore.edit { datastore ->
            datastore[ConstantsDataStore.VERSION_APP] = version
        }
    }

    override suspend fun getVersionApp(): Flow<String> {
        return dataStore.data.map { preferences ->
            preferences[ConstantsDataStore.VERSION_APP] ?: ""
        }
    }

    /**
     * Example: before any saveUserName the flow emits ""; after saveUserName("abc") it emits
     * "abc".
     */
    override suspend fun getUserName(): Flow<String> {

      return dataStore.data.map { preferences ->
          preferences[ConstantsDataStore.USER_NAME] ?: ""
      }
    }

    override suspend fun savePhone(phone: String) {
          dataStore.edit { datastore ->
              datastore[ConstantsDataStore.PHONE] = phone
          }
    }

    override suspend fun getPhone(): Flow<String> {
        return dataStore.data.map { preferences ->
            preferences[ConstantsDataStore.PHONE] ?: ""
        }
    }


    override suspend fun getEmail(): Flow<String> {
        return dataStore.data.map { preferences ->
            preferences[ConstantsDataStore.EMAIL] ?: ""
        }
    }

    override suspend fun saveEmail(email: String) {
         dataStore.edit { datastore ->
             datastore[ConstantsDataStore.EMAIL] = email
         }
    }


    /**
     * Writes the TOKEN key, which both getDataStoreSession and getSessionId read.
     */
    override suspend fun saveDataStoreSession(token: String) {
        dataStore.edit { datastore ->
            datastore[ConstantsDataStore.TOKEN] = token
        }
    }

    override suspend fun getDataStoreSession(): Flow<String> {
        return dataStore.data.map { preferences ->
            preferences[ConstantsDataStore.TOKEN] ?: ""
        }
    }

    override suspend fun saveUserId(userId: String) {
        dataStore.edit { datastore ->
            datastore[ConstantsDataStore.USER_ID] = userId
        }
    }

    override suspend fun saveUserActive(status: String) {
        dataStore.edit { datastore ->
            datastore[ConstantsDataStore.USER_ACTIVE] = status
        }
    }

    override suspend fun getUserActive(): Flow<String> {
        return dataStore.data.map { preferences ->
            preferences[ConstantsDataStore.USER_ACTIVE] ?: ""
        }
    }

    override suspend fun getUserId(): Flow<String> {
        return dataStore.data.map { preferences ->
            preferences[ConstantsDataStore.USER_ID] ?: ""
        }
    }

    /**
     * The argument is stored under IS_LOGGED as given.
     */
    override suspend fun saveDataIsLogged(
        isLogged: String
    ) {

        dataStore.edit { datastore ->
            datastore[ConstantsDataStore.IS_LOGGED] = isLogged
        }
    }

    override suspend fun getDataIsLogged(): Flow<String> {
        return dataStore.data.map { preferences ->
            preferences[ConstantsDataStore.IS_LOGGED] ?: ""
        }
    }

    /**
     * Writes "" instead of removing IS_LOGGED, so getDataIsLogged then emits the same "" it gives
     * when nothing was ever saved.
     */
    override suspend fun deleteIsLogged() {
    dataStore.edit { datastore ->
            datastore[ConstantsDataStore.IS_LOGGED] = ""
        }
    }


    /**
     * Reads the same TOKEN key as getDataStoreSession, so both flows emit the same value.
     */
    override suspend fun getSessionId(): Flow<String> {
        return dataStore.data.map { preferences ->
            preferences[ConstantsDataStore.TOKEN] ?: ""
        }
    }

    /**
     * Only TOKEN is blanked. USER_ID, IS_LOGGED and the other keys keep their values.
     */
    override suspend fun deleteSession() {
        // After this edit, both getSessionId and getDataStoreSession emit "", the same value they
        // give when no token was ever saved.
        dataStore.edit { datastore ->
            datastore[ConstantsDataStore.TOKEN] = ""
        }
    }

    /**
     * The string is stored unparsed, so whatever callers pass, including "", is what
     * getMaintenanceFree later emits.
     */
    override suspend fun saveMaintenanceFree(isMaintenance: String) {
        dataStore.edit { datastore ->
            datastore[ConstantsDataStore.MAINTENANCE_FREE] = isMaintenance
        }
    }

    override suspend fun getMaintenanceFree(): Flow<String> {
        return dataStore.data.map { preferences ->
            preferences[ConstantsDataStore.MAINTENANCE_FREE] ?: ""
        }
    }

    override suspend fun saveIsTest(isTest: String) {
        dataStore.edit { datastore ->
            datastore[ConstantsDataStore.IS_TEST] = isTest
        }
    }

    override suspend fun getIsTest(): Flow<String> {
        return dataStore.data.map { preferences ->
            preferences[ConstantsDataStore.IS_TEST] ?: ""
        }
    }

}
