package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

// Emits the stored maintenance value, or an empty string when none is stored.
class MaintenanceFreeFlowCollector(private val collector: FlowCollector<String>) :
    FlowCollector<Preferences> {
    /**
     * Emits on every snapshot, even when only other keys changed, so repeats occur.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(value[ConstantsDataStore.MAINTENANCE_FREE] ?: "")
    }
}
