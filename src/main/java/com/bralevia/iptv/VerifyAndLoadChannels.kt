/*
 * Runs the session check, then publishes the given channels to itemList, clearing the loading flag
 * only once channels exist.
 */
package com.bralevia.iptv

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.bralevia.iptv.datastore.DataStoreRepositoryImpl
import com.bralevia.iptv.model.ChannelModel

suspend fun verifyAndLoadChannels(
  dataStoreRepository: DataStoreRepositoryImpl,
  navController: NavController,
  context: Context,
  channels: List<ChannelModel>,
  itemList: MutableState<List<ChannelModel>>,
  loading: MutableState<Boolean>,
){
  verifyCheckSessionUser(dataStoreRepository, navController, context)
  itemList.value = channels
  // An empty list leaves loading untouched, so a loading state set to true stays true.
  if (channels.isNotEmpty()){
    loading.value = false
  }
}
