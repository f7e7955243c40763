/*
 * Stores the given string under SHOW_WEBSITE, replacing any value already saved there.
 */
package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.saveShowWebSite ( show : String) {
    this[ConstantsDataStore.SHOW_WEBSITE] = show
}
