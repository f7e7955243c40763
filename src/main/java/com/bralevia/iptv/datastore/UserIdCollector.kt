/*
 * Emits each preferences snapshot's USER_ID string downstream; a snapshot without that key yields
 * an empty string.
 */
package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class UserIdCollector(private val downstream: FlowCollector<String>
): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[ConstantsDataStore.USER_ID] ?: "")
    }
}
