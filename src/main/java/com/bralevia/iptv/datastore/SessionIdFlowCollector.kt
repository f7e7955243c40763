package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

// Emits the stored token, or an empty string when none is stored.
class SessionIdFlowCollector(private val collector: FlowCollector<String>) :
    FlowCollector<Preferences> {
    /**
     * Callers cannot tell a missing token from one stored as empty.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(value[ConstantsDataStore.TOKEN] ?: "")
    }
}
