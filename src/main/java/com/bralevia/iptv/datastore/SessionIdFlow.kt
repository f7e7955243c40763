/*
 * Maps each Preferences snapshot from source to the value stored under the token key, emitting an
 * empty string when absent.
 */
package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SessionIdFlow(private val source: Flow<Preferences>) :
    Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) =
        source.collect(SessionIdFlowCollector(collector))
}
