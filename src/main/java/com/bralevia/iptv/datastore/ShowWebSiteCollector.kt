package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ShowWebSiteCollector(private val downstream: FlowCollector<String>
): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing SHOW_WEBSITE key emits an empty string, never null.
        downstream.emit(value[ConstantsDataStore.SHOW_WEBSITE] ?: "")
    }
}
