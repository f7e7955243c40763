package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each preferences snapshot from source becomes exactly one string, in the same order.
 */
class ShowWebSiteFlow(private val source: Flow<Preferences>): Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(ShowWebSiteCollector(collector))
    }
}
