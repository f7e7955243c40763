/*
 * Exposes a preferences flow as USER_NAME strings: each collect runs the source through a new
 * UserNameCollector.
 */
package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserNameFlow(private val source: Flow<Preferences>): Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(UserNameCollector(collector))
    }
}
