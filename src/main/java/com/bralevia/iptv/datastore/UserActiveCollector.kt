/*
 * Forwards each preferences snapshot's USER_ACTIVE string downstream, and emits an empty string
 * when the key is absent.
 */
package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class UserActiveCollector(private val downstream: FlowCollector<String>
): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[ConstantsDataStore.USER_ACTIVE] ?: "")
    }
}
