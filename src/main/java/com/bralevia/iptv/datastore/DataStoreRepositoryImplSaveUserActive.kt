/*
 * Stores the given string under USER_ACTIVE, replacing any value already saved there.
 */
package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.saveUserActive ( status : String) {
    this[ConstantsDataStore.USER_ACTIVE] = status
}
