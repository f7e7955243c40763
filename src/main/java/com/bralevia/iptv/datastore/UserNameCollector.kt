package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class UserNameCollector(private val downstream: FlowCollector<String>
): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Without a saved USER_NAME, an empty string is emitted in its place.
        downstream.emit(value[ConstantsDataStore.USER_NAME] ?: "")
    }
}
