package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class UserNameCollector(private val downstream: FlowCollector<String>
): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Without a saved USERNAME, an empty string is emitted in its place.
        downstream.emit(value[ConstantsDataStore.USERNAME] ?: "")
    }
}
