/*
 * Exposes a preferences flow as USER_ACTIVE strings: collecting it collects the source through a
 * new UserActiveCollector.
 */
package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserActiveFlow(private val source: Flow<Preferences>): Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(UserActiveCollector(collector))
    }

}
