package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

// Emits the stored website flag, or "0" when none is stored.
class ShowWebSiteFlowCollector(private val collector: FlowCollector<String?>) :
    FlowCollector<Preferences> {
    /**
     * The default is the text "0", not a number; stored values pass through unchanged.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(value[ConstantsDataStore.SHOW_WEBSITE] ?: "0")
    }
}
