/*
 * Holds reusable label lambdas for dialog buttons, which run in a RowScope; each one renders
 * white, centered text with 5 dp padding, taken from a string resource.
 */
package com.bralevia.iptv.components.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bralevia.iptv.R

internal object DialogUpdaterButtonLabels {
  /**
   * Label for the close button, looked up with stringResource when composed.
   */
  val close: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.close),
      modifier = Modifier.padding(5.dp),
      color = Color.White,
      textAlign = TextAlign.Center
    )
  }

  /**
   * Label for the download button, styled the same as close but using a different string resource.
   */
  val download: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.android_auto_update_dialog_btn_download),
      modifier = Modifier.padding(5.dp),
      color = Color.White,
      textAlign = TextAlign.Center
    )
  }
}
