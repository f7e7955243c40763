/*
 * Maps each Preferences snapshot from source to the stored maintenance value, emitting an empty
 * string whenever that key is absent.
 */
package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MaintenanceFreeFlow(private val source: Flow<Preferences>) :
    Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) =
        source.collect(MaintenanceFreeFlowCollector(collector))
}
