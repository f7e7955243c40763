/*
 * Maps each Preferences snapshot from source to the stored e-mail, emitting an empty string when
 * that key is absent.
 */
package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EmailFlow(private val source: Flow<Preferences>) :
    Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) =
        source.collect(EmailFlowCollector(collector))
}
