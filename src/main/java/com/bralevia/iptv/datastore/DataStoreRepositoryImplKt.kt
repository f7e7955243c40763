/*
 * Gives every Context one shared preferences DataStore, whose delegate caches a single instance
 * for the file named by DATASTORE_NAME.
 */
@file:JvmName("DataStoreRepositoryImplKt")

package com.bralevia.iptv.datastore

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.datastore: DataStore<Preferences> by preferencesDataStore(name = ConstantsDataStore.DATASTORE_NAME)
