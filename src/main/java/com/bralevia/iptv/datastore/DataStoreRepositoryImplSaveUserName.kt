/*
 * Stores the given string under USER_NAME, replacing any value already saved there.
 */
package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.saveUserName ( username : String) {
    this[ConstantsDataStore.USER_NAME] = username
}
