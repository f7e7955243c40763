/*
 * Renders one channel grid cell: the channel at index as a 170dp card with a remembered click
 * listener, followed by a divider.
 */
package com.bralevia.iptv

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bralevia.iptv.model.ChannelModel

@Composable
fun LazyGridItemScope.ListChannelGridItem(
  filteredList: List<ChannelModel>,
  idCurrentChannel: Int,
  changeChannel: (Int) -> Unit,
  index: Int
) {
  // index must be within filteredList, or this throws.
  val movie = filteredList[index]
  val modifier = Modifier.width(170.dp)
  // Rebuilt only when changeChannel changes identity across recompositions.
  val onChannelClick = remember(changeChannel) {
    ChannelSelectListener(changeChannel)
  }

  MovieItemCard(
    item = movie,
    modifier = modifier,
    idCurrentChannel = idCurrentChannel,
    changeChannel = onChannelClick,
  )

  ListItemDivider()
}
