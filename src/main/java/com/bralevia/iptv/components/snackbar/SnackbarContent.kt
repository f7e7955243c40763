/*
 * Renders a snackbar body: a Material Snackbar filled with the given color holds a full-width
 * clickable row with a white, ellipsized message and a white icon. Tapping anywhere on the row
 * calls the optional hide callback, and with no callback the tap does nothing.
 */
package com.bralevia.iptv.components.snackbar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Snackbar
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Holds no state of its own, so any hiding has to happen in the caller's onHideSnack.
 */
@Composable
fun SnackBarContent(
    message: String,
    color: Color,
    icon: ImageVector,
    onHideSnack: (() -> Unit)? = null
) {

    Snackbar(
        modifier = Modifier
            .padding(5.dp),
        backgroundColor = color,
        elevation = 4.dp
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .clickable {
                    // With a null callback the click does nothing, though the row still shows
                    // click feedback.
                    onHideSnack?.let {
                        it()
                    }
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // Weights 1.8 and 0.2 split the row nine to one, so long messages are cut with an
            // ellipsis instead of pushing the icon out.
            Text(
                text = message,
                modifier = Modifier.weight(1.8f),
                color = Color.White,
                overflow = TextOverflow.Ellipsis
            )

            Column(
                modifier = Modifier.weight(0.2f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    modifier = Modifier.size(25.dp),
                    imageVector = icon,
                    contentDescription = "icon",
                    tint = Color.White
                )
            }
        }
    }

}
