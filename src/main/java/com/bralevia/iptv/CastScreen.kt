/*
 * Renders a casting screen whose content depends entirely on the view model's device state. While
 * searching it lists discovered devices to pick from, while connecting it shows the chosen device
 * with a spinner, and once connected it shows a seek bar and playback buttons. State lives in the
 * view model: the device list, device state, current device, player state, current time and
 * duration. The screen only reads that state and calls connect, play, pause, seek, stop and
 * startSearch. Leaving the screen by back press or lifecycle destroy calls stop and then
 * startSearch, and helpers format millisecond counts and read clipboard text.
 */
package com.bralevia.iptv

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cast
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import com.bralevia.iptv.ui.theme.backgroundBlack
import com.bralevia.iptv.ui.theme.colorGreenBranch
import com.bralevia.iptv.viewmodel.CastDeviceState
import com.bralevia.iptv.viewmodel.CastViewModel
import com.bralevia.iptv.viewmodel.ChromeCastDevice
import com.bralevia.iptv.viewmodel.Device
import com.bralevia.iptv.viewmodel.PlayerState
import com.bralevia.iptv.viewmodel.SamsungDevice

/**
 * Casting screen for one channel. channelUrl is passed to connect when the user taps a device, and
 * an empty URL makes those taps do nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CastScreen(castViewModel: CastViewModel, navController: NavController, channelUrl: String) {

    val context = LocalContext.current
    // These view model values are read at composition time and decide which state branch below is
    // drawn and what it shows.
    val deviceList = castViewModel.deviceList
    val deviceState = castViewModel.deviceState
    val currentDevice = castViewModel.currentDevice
    val playerState = castViewModel.playerState

    // On ON_DESTROY the session is stopped and discovery restarted, the same stop-then-startSearch
    // pair used by the back handler and the stop button. Every other lifecycle event is ignored.
    ComposableLifecycle() { _, event ->
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                castViewModel.stop()
                castViewModel.startSearch()
            }
            else -> {}
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
    ) {
        // Back press always stops and restarts the search before popping the navigation stack. The
        // screen is therefore left with the view model already back in discovery.
        BackHandler(enabled = true, onBack = {
            castViewModel.stop()
            castViewModel.startSearch()
            navController.popBackStack()
        })
        // Only CONNECTING, CONNECTED and SEARCHING draw anything. Any other CastDeviceState value
        // falls to the empty else branch and leaves the column blank.
        when (deviceState) {
            CastDeviceState.CONNECTING -> {
                // weight(1f) makes this block take all height left in the outer column. The scroll
                // lets it still work on short screens.
                Column(modifier = Modifier
                    .weight(weight = 1f)
                    .background(backgroundBlack)
                    .padding(horizontal = 0.dp, vertical = 30.dp)
                    .verticalScroll(rememberScrollState())
                ) {
                    // If currentDevice is null while connecting, the block stays empty with no
                    // device row.
                    currentDevice?.let {
                        // loading = true adds the trailing spinner in DeviceItem. No onClick is
                        // passed, so tapping the row does nothing. The icon is chosen by device
                        // type: Cast for ChromeCastDevice, Tv for SamsungDevice, and none for any
                        // other Device subtype.
                        DeviceItem(device = it, icon = {
                            when (it) {
                                is ChromeCastDevice -> Icon(
                                    Icons.Default.Cast,
                                    contentDescription = null
                                )

                                is SamsungDevice -> Icon(
                                    Icons.Default.Tv,
                                    contentDescription = null
                                )

                                else -> {}
                            }
                        }, loading = true)
                    }
                }
            }

            // Connected layout: the device row takes the weighted space on top, and the time bar
            // and buttons sit below it at their natural height.
            CastDeviceState.CONNECTED -> {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 0.dp, vertical = 16.dp)
                ) {
                    currentDevice?.let {
                        DeviceItem(
                            device = it,
                            icon = {
                                when (it) {
                                    is ChromeCastDevice -> Icon(
                                        Icons.Default.Cast,
                                        contentDescription = null
                                    )

                                    is SamsungDevice -> Icon(
                                        Icons.Default.Tv,
                                        contentDescription = null
                                    )

                                    else -> {}
                                }
                            }
                        )
                    }
                }
                // Playback controls. Everything here reads the view model's player values at
                // composition time.
                Column(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    // isPlaying is captured once per composition. The play/pause button's click
                    // and icon both use this snapshot, so they agree with each other until the
                    // next recomposition.
                    val isPlaying = castViewModel.isPlaying()
                    // currentTime and duration are mutable holders read through .value.
                    // toTimeString treats their values as milliseconds.
                    val currentTime = castViewModel.currentTime
                    val duration = castViewModel.duration
                    // Until the player reports READY, the seek bar is replaced by a progress bar
                    // and the play/pause button is disabled.
                    val playerReady = playerState == PlayerState.READY
                    // Remembered so the slider thumb keeps the same interaction source across
                    // recompositions.
                    val interactionSource = remember { MutableInteractionSource() }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = currentTime.value.toTimeString(),
                            color = colorGreenBranch,
                            style = MaterialTheme.typography.bodySmall
                        )
                        // Not ready: an indeterminate linear bar fills the slot between the two
                        // time labels.
                        if (!playerReady) {
                            LinearProgressIndicator(
                                modifier = Modifier
                                    .weight(weight = 1f)
                                    .background(Color.White)
                                    .fillMaxWidth()
                                    .height(6.dp)
                                    .padding(6.dp)
                            )
                        } else {
                            // Dragging writes each position straight into currentTime.value,
                            // truncated to Int, so the left label follows the thumb. Only
                            // releasing the thumb calls seek, so the receiver is not flooded with
                            // seeks during a drag. Example: with duration 3,600,000, dropping the
                            // thumb at the middle sets 1,800,000, which shows as 00:30:00 and is
                            // sent once to seek. If duration is 0 the range collapses to 0f..0f.
                            Slider(
                                value = currentTime.value.toFloat(),
                                onValueChange = {
                                    currentTime.value = it.toInt()
                                },
                                modifier = Modifier
                                    .height(6.dp)
                                    .weight(weight = 1f)
                                    .padding(6.dp),
                                valueRange = 0f..duration.value.toFloat(),
                                onValueChangeFinished = { castViewModel.seek(currentTime.value) },
                                thumb = {
                                    SliderDefaults.Thumb(
                                        interactionSource = interactionSource,
                                        thumbSize = DpSize(16.dp, 20.dp)
                                    )
                                },
                                track = { sliderPositions ->
                                    SliderDefaults.Track(sliderPositions = sliderPositions)
                                },
                            )
                        }
                        // Total length, formatted the same way as the current time on the left.
                        Text(
                            text = duration.value.toTimeString(),
                            color = colorGreenBranch,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceAround,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Toggle: pause when the snapshot says playing, otherwise play. It is
                        // enabled only when playerReady.
                        IconButton(
                            onClick = {
                                if(isPlaying) castViewModel.pause() else castViewModel.play()
                            },
                            enabled = playerReady
                        ) {
                            Icon(
                                if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                                "Localized description",
                                tint = Color.White
                            )
                        }
                        // Stop ends the session and restarts discovery but, unlike the back
                        // handler, does not pop navigation, so the user stays on this screen.
                        IconButton(
                            onClick = {
                                castViewModel.stop()
                                castViewModel.startSearch()
                            }
                        ) {
                            Icon(Icons.Default.Stop, "Detener", tint = Color.White)
                        }
                    }
                }
            }

            // Searching layout: a spinner banner and the network warning are always shown, and the
            // device list appears below them once any device has been found.
            CastDeviceState.SEARCHING -> {
                Column(modifier = Modifier
                    .weight(weight = 1f)
                    .background(backgroundBlack)
                    .padding(horizontal = 0.dp, vertical = 16.dp)
                    .verticalScroll(rememberScrollState())
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(24.dp),
                            color = Color.White,
                            strokeWidth = 2.dp
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = "Buscando televisores disponibles para la proyección",
                            modifier = Modifier.fillMaxWidth(),
                            color = Color.White,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Row (modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ){
                        Icon(
                            Icons.Default.Warning,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = Color.Yellow,
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                        Text(
                            text = "Verificar que tanto el teléfono móvil como el televisor estén conectados a la misma red WiFi.",
                            modifier = Modifier.fillMaxWidth(),
                            color = Color.White,
                            fontSize = 20.sp
                        )
                    }
                    Column(
                        modifier = Modifier
                            .background(backgroundBlack)
                            .padding(vertical = 16.dp),
                    ){
                        // The header and rows appear only when at least one device has been
                        // discovered. With an empty list, only the banner and the warning are
                        // visible.
                        if (deviceList.size > 0) {
                            Spacer(Modifier.height(30.dp))
                            Text(
                                text = "Seleccionar TV: ",
                                modifier = Modifier.padding(
                                    start = 16.dp,
                                    top = 16.dp,
                                    end = 16.dp
                                ),
                                color = colorGreenBranch,
                                fontSize = 22.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Spacer(Modifier.height(20.dp))
                            // One row per discovered device, in list order. Tapping a row asks the
                            // view model to connect that device with channelUrl, but only when the
                            // URL is non-empty.
                            for (device in deviceList) {
                                DeviceItem(
                                    onClick = {
                                        if(channelUrl.length > 0)
                                            castViewModel.connect(channelUrl, device)
                                    },
                                    device = device,
                                    icon = {
                                        when (device) {
                                            is ChromeCastDevice -> Icon(
                                                Icons.Default.Cast,
                                                contentDescription = null
                                            )

                                            is SamsungDevice -> Icon(
                                                Icons.Default.Tv,
                                                contentDescription = null
                                            )

                                            else -> {}
                                        }
                                    }
                                )
                            }
                        }
                    }
                }
            }

            else -> {}

        }
    }
}

/**
 * Stand-alone searching banner with a green spinner and a shorter message. It uses the same layout
 * as the first row of the SEARCHING branch but does not depend on the view model.
 */
@Composable
fun PreviewLinearProgressIndicator() {
    Column(
        modifier = Modifier
            .background(backgroundBlack)
            .padding(horizontal = 0.dp, vertical = 16.dp)
            .verticalScroll(rememberScrollState())
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = colorGreenBranch,
                strokeWidth = 2.dp
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "Buscando dispositivos disponibles para proyectar",
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * One device row. A null name or description is shown as "Unknown". The row is always clickable,
 * and with a null onClick a tap does nothing. loading adds a circular spinner as trailing content.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeviceItem(onClick: (() -> Unit)? = null, device: Device, icon: @Composable () -> Unit, loading: Boolean = false) {
    ListItem(
        headlineContent = { Text(device.name ?: "Unknown") },
        modifier = Modifier.clickable(onClick = { onClick?.invoke() }),
        overlineContent = { Text(device.description ?: "Unknown") },
        leadingContent = icon,
        trailingContent = {
            if(loading) {
                CircularProgressIndicator()
            }
        }
    )
}

/**
 * Converts a millisecond count to zero-padded HH:MM:SS. Each part is taken from whole seconds, and
 * hours wrap at 24. Example: 3,725,000 gives 3,725 s, which is 01:02:05, while 90,000,000 gives 25
 * h, which shows as 01:00:00. Negative input gives negative parts.
 */
fun Int.toTimeString(): String {
    val second = (this/1000) % 60
    val minute = (this/1000) / 60 % 60
    val hour = (this/1000) / 3600 % 24
    return String.format("%02d:%02d:%02d", hour, minute, second)
}

/**
 * Returns the text of the first item on the primary clipboard clip, or an empty string when there
 * is no clip or that item has null or empty text.
 */
fun stringFromClipBoard(context: Context): String {
    val clipboardManager =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip: ClipData? = clipboardManager.primaryClip
    // Only the first item is read. Its text is null when the item holds something other than text,
    // which also ends in the empty-string result below.
    val primaryCopiedText = clip?.getItemAt(0)?.text
    return if (primaryCopiedText.isNullOrEmpty()) {
        ""
    } else {
        primaryCopiedText.toString()
    }
}
