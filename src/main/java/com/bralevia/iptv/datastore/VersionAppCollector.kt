/*
 * Forwards each preferences snapshot's VERSION_APP string downstream, and substitutes an empty
 * string when no version is stored.
 */
package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class VersionAppCollector(private val downstream: FlowCollector<String>
): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[ConstantsDataStore.VERSION_APP] ?: "")
    }
}
