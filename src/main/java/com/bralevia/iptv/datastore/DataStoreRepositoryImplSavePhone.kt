/*
 * Stores the given string under PHONE, replacing any value already saved there.
 */
package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.savePhone ( phone : String) {
    this[ConstantsDataStore.PHONE] = phone
}
