package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

// Emits the stored test flag, or an empty string when none is stored.
class IsTestFlowCollector(private val collector: FlowCollector<String>) :
    FlowCollector<Preferences> {
    /**
     * The flag is passed on as a string; nothing is parsed here.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(value[ConstantsDataStore.IS_TEST] ?: "")
    }
}
