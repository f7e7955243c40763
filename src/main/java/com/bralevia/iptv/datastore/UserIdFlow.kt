/*
 * Exposes a preferences flow as USER_ID strings: each collect runs the source through a new
 * UserIdCollector.
 */
package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserIdFlow(private val source: Flow<Preferences>): Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(UserIdCollector(collector))
    }
}
