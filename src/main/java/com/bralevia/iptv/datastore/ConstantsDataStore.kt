/*
 * Holds a DataStore name and the preference keys for the app's locally stored values; every key is
 * string-typed, so even yes/no flags are kept as text.
 */
package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.stringPreferencesKey

object ConstantsDataStore {
     const val DATASTORE_NAME = "LOCAL_STORE"

     /**
      * Stored values are found by the key's name string, so renaming one leaves values saved under
      * the old name unread.
      */
     val TOKEN = stringPreferencesKey("token")
     val IS_LOGGED = stringPreferencesKey("is_logged")
     val USER_NAME = stringPreferencesKey("username")
     val SHOW_WEBSITE = stringPreferencesKey("showWebSite")
     val VERSION_APP = stringPreferencesKey("version_app")
     val PHONE = stringPreferencesKey("phone")
     val MAINTENANCE_FREE = stringPreferencesKey("maintenance_free")
     val EMAIL = stringPreferencesKey("email")
     val USER_ID = stringPreferencesKey("user_id")
     val USER_ACTIVE = stringPreferencesKey("user_active")
     val IS_TEST = stringPreferencesKey("is_test")
}
