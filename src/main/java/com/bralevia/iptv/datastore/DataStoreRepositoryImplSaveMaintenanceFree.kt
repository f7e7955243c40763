/*
 * Stores the given string under MAINTENANCE_FREE, replacing any value already saved there.
 */
package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.saveMaintenanceFree ( isMaintenance : String) {
    this[ConstantsDataStore.MAINTENANCE_FREE] = isMaintenance
}
