package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

// Emits the stored phone number, or an empty string when none is stored.
class PhoneFlowCollector(private val collector: FlowCollector<String>) :
    FlowCollector<Preferences> {
    /**
     * A missing key and a stored empty string look the same downstream.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(value[ConstantsDataStore.PHONE] ?: "")
    }
}
