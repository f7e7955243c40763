package com.bralevia.iptv.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.saveUserId ( user_id : String) {
    // The id stays a String here, so numeric ids are not parsed or checked.
    this[ConstantsDataStore.USER_ID] = user_id
}
