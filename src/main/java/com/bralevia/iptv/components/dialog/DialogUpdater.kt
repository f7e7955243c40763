/*
 * Renders the app-update dialog as one of three screens chosen only by the integer progress the
 * caller passes in. At 0 it shows a title, a fixed update text, the caller's message and an accept
 * footer. From 1 to 99 it shows a download header, a ring filled by the percentage and the number
 * in its centre. At exactly 100 it shows a check mark, a completion text and a back button. The
 * dialog keeps no state of its own, so the caller must recompose it with new progress values and
 * remove it from composition to close it.
 */
package com.bralevia.iptv.components.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bralevia.iptv.R
import com.bralevia.iptv.ui.theme.greenReports
import com.bralevia.iptv.ui.theme.primary
import com.bralevia.iptv.ui.theme.primaryDark
import com.bralevia.iptv.ui.theme.secondary

/**
 * The title, footer and text slots each test progress separately, so all three stay in step only
 * because they read the same value; a negative value fails both the == 0 and > 0 checks and shows
 * the message text with no title or footer.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun DialogUpdater(
    message: String,
    progress: Int,
    onAccept: () -> Unit,
    progressDownload: (Int) -> Unit,
    onCancel: (() -> Unit)? = null
) {
    val shapes = RoundedCornerShape(10.dp)
    // Disabling back-press and outside-tap dismissal, together with the empty onDismissRequest
    // below, leaves the buttons as the only way out, and even those only call back to the caller.
    val properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            if (progress == 0) {
                // FooterUpdater takes a non-null onCancel, so the nullable callback is wrapped;
                // when onCancel is null the wrapper does nothing.
                FooterUpdater(
                    onCancel = {
                        onCancel?.invoke()
                    }, onAccept
                )
            }
        },
        title = {
            if (progress == 0) {
                // The title slot is empty for any non-zero progress, so the download and
                // completion screens have no header.
                Header(
                    tittle = stringResource(id = R.string.update_title),
                    color = secondary
                )
            }
        },
        text = {
            if (progress > 0) {
                // This branch covers both the downloading range and the finished state; the nested
                // checks below tell them apart.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White)
                        .padding(16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .wrapContentHeight()
                            .padding(horizontal = 5.dp, vertical = 5.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Only exactly 100 counts as finished; 99 still shows the downloading row
                        // and the ring.
                        if (progress == 100) {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    imageVector = Icons.Filled.CheckCircle,
                                    contentDescription = null,
                                    tint = greenReports,
                                )
                                Text(
                                    text = stringResource(id = R.string.download_complete),
                                    color = greenReports,
                                    fontSize = 20.sp,
                                    fontFamily = FontFamily.Default,
                                )
                            }
                        } else {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The drawable is loaded through Glide's Compose integration,
                                // sized to 30dp with 4dp of horizontal padding inside that box.
                                GlideImage(
                                    model = R.drawable.download,
                                    contentDescription = "Image gif",
                                    modifier = Modifier
                                        .width(30.dp)
                                        .height(30.dp)
                                        .padding(horizontal = 4.dp)
                                )
                                Text(
                                    text = stringResource(id = R.string.download_version),
                                    color = primaryDark,
                                    fontSize = 20.sp,
                                    fontFamily = FontFamily.Default
                                )
                            }
                        }

                        // This hint text sits between the header row and the ring, and it appears
                        // on both the downloading and the finished screens.
                        Text(
                            text = stringResource(id = R.string.steps_updater),
                            color = Color.Gray,
                            fontSize = 15.sp,
                            fontFamily = FontFamily.Default,
                        )

                        // At 100 the ring is dropped and the back button row below takes its
                        // place, so the two never show together.
                        if (progress != 100) {
                            Box(
                                modifier = Modifier
                                    .size(200.dp)
                                    .padding(top = 16.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                // The 0–100 integer is scaled to the 0f–1f range the indicator
                                // expects, so for example 45 becomes 0.45f and fills 45% of the
                                // ring; nothing here clamps values outside that range.
                                CircularProgressIndicator(
                                    progress = (progress / 100f),
                                    modifier = Modifier
                                        .size(150.dp)
                                        .padding(5.dp),
                                    color = primaryDark,
                                    strokeWidth = 20.dp
                                )

                                // Drawn in the same centred Box as the ring, so the percentage,
                                // for example "45%", sits over the middle of the circle.
                                Text(
                                    text = "$progress%",
                                    color = Color.Black,
                                    fontSize = 24.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }

                        if (progress == 100) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 5.dp, vertical = 3.dp),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The back button reuses onCancel; if the caller passed null,
                                // pressing it does nothing and the undismissable dialog stays on
                                // screen.
                                Button(
                                    onClick = { onCancel?.invoke() },
                                    modifier = Modifier.weight(1f),
                                    shape = RoundedCornerShape(10.dp),
                                    elevation = ButtonDefaults.elevation(
                                        defaultElevation = 0.dp,
                                        pressedElevation = 0.dp,
                                        disabledElevation = 0.dp,
                                        hoveredElevation = 0.dp,
                                        focusedElevation = 0.dp
                                    ),
                                    colors = ButtonDefaults.buttonColors(backgroundColor = primary)
                                ) {
                                    Text(
                                        text = stringResource(id = R.string.back),
                                        fontWeight = FontWeight.Bold,
                                        fontSize = 14.sp,
                                        color = Color.White
                                    )
                                }

                            }
                        }
                    }
                }
            } else {
                // Reached for progress 0, or any value below it, and shows the fixed update text
                // first with the caller's message beneath it.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(id = R.string.update_message),
                        color = Color.Black,
                        fontSize = 15.sp,
                        fontFamily = FontFamily.Default,
                    )
                    // The caller's message gets extra top and bottom padding to set it apart from
                    // the fixed text above it.
                    Text(
                        text = message,
                        modifier = Modifier.padding(top = 20.dp, bottom = 10.dp),
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontFamily = FontFamily.Default,
                    )
                }
            }
        },
        shape = shapes,
        backgroundColor = Color.White,
        properties = properties
    )
}

/**
 * Lays out one full-width accept button in the secondary colour; the only action it triggers is
 * onAccept.
 */
@Composable
fun FooterUpdater(onCancel: () -> Unit, onAccept: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 5.dp, vertical = 3.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Button(
                onClick = { onAccept() },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(10.dp),
                elevation = ButtonDefaults.elevation(
                    defaultElevation = 0.dp,
                    pressedElevation = 0.dp,
                    disabledElevation = 0.dp,
                    hoveredElevation = 0.dp,
                    focusedElevation = 0.dp
                ),
                colors = ButtonDefaults.buttonColors(backgroundColor = secondary)
            ) {
                Text(
                    text = stringResource(id = R.string.accept).uppercase(),
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp,
                    fontFamily = FontFamily.Default,
                    color = Color.White
                )
            }
        }
    }

}
