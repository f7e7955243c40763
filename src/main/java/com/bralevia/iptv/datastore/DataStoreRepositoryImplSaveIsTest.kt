/*
 * Stores the given string under IS_TEST, replacing any value already saved there.
 */
package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.saveIsTest(isTest: String){
    this[ConstantsDataStore.IS_TEST] = isTest
}
