/*
 * Maps each Preferences snapshot to the stored website flag, falling back to "0", so collectors
 * never actually receive null.
 */
package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShowWebSiteFlow(private val source: Flow<Preferences>) :
    Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) =
        source.collect(ShowWebSiteFlowCollector(collector))
}
