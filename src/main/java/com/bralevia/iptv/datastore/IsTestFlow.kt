/*
 * Maps each Preferences snapshot from source to the stored test flag as text, emitting an empty
 * string when it is absent.
 */
package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IsTestFlow(private val source: Flow<Preferences>) :
    Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) =
        source.collect(IsTestFlowCollector(collector))
}
