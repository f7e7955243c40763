/*
 * Exposes a preferences flow as VERSION_APP strings, collecting the source through a new
 * VersionAppCollector on each collect call.
 */
package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VersionAppFlow(private val source: Flow<Preferences>): Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(VersionAppCollector(collector))
    }
}
