/*
 * Renders the body of a loading dialog as a padded, centered column holding a circular or linear
 * indicator, which gets the progress value's color and its string resource resolved to text.
 */
package com.bralevia.iptv.components.progress

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * A value that is neither of the two matched variants falls to the empty else branch, so only the
 * padded box is composed.
 */
@Composable
fun CustomDialogLoadingContent(
    progress: TypeProgress,
) {
    Box(modifier = Modifier.padding(10.dp), contentAlignment = Alignment.Center) {
        // wrapContentWidth sizes the column to the indicator, and the surrounding box centers it.
        Column(
            modifier = Modifier.wrapContentWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // Shows the indicator matching the requested progress type
            when (progress) {
                is TypeProgress.CircularProgressDialog ->
                    CircularIndicator(progress.color, stringResource(progress.stringRes))
                is TypeProgress.LinearProgressDialog ->
                    LinearIndicator(progress.color, stringResource(progress.stringRes))
                else -> {}
            }
        }
    }
}
