package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

// Emits the stored e-mail, or an empty string when none is stored.
class EmailFlowCollector(private val collector: FlowCollector<String>) :
    FlowCollector<Preferences> {
    /**
     * Runs once per snapshot, so an unchanged e-mail is emitted again.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(value[ConstantsDataStore.EMAIL] ?: "")
    }
}
