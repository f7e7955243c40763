/*
 * Declares suspend functions for reading and writing the locally stored values, each as text:
 * every getter returns a Flow of a nullable String for callers to collect, and every saver takes
 * the new value as a String. Flags such as logged-in or test state go through the same string
 * path.
 */
package com.bralevia.iptv.datastore

import kotlinx.coroutines.flow.Flow

interface DataStoreRepository {
    /**
     * Because these are suspend functions, the Flow must first be obtained inside a coroutine,
     * then collected.
     */
    suspend fun getDataStoreSession(): Flow<String?>

    suspend fun saveDataStoreSession(token: String)

    suspend fun deleteSession()

    suspend fun getSessionId(): Flow<String?>

    suspend fun getDataIsLogged(): Flow<String?>

    suspend fun saveDataIsLogged(isLogged: String)

    suspend fun deleteIsLogged()

    suspend fun getUserName(): Flow<String?>

    suspend fun saveUserName(username: String)

    suspend fun getShowWebSite(): Flow<String?>

    suspend fun saveShowWebSite(show: String)

    suspend fun getVersionApp(): Flow<String?>

    suspend fun saveVersionApp(version: String)

     suspend fun getPhone(): Flow<String?>

     suspend fun savePhone(phone: String)

    suspend fun getMaintenanceFree(): Flow<String?>

     suspend fun saveMaintenanceFree(isMaintenance: String)

    suspend fun getEmail(): Flow<String?>

    suspend fun saveEmail(email: String)

     suspend fun getUserId(): Flow<String?>

     suspend fun saveUserId(userId: String)

    suspend fun getIsTest(): Flow<String?>

    suspend fun getUserActive(): Flow<String?>

    suspend fun saveUserActive(status:String)

    suspend fun saveIsTest(isTest:String)
}
