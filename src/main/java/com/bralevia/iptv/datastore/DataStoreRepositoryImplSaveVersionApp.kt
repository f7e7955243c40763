/*
 * Stores the given string under VERSION_APP, replacing any value already saved there.
 */
package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.saveVersionApp ( version : String) {
    this[ConstantsDataStore.VERSION_APP] = version
}
