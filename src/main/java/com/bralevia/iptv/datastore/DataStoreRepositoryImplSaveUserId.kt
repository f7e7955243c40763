/*
 * Stores the given string under USER_ID, replacing any value already saved there.
 */
package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.saveUserId ( userId : String) {
    this[ConstantsDataStore.USER_ID] = userId
}
