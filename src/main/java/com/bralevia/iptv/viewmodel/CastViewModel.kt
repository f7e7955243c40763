package com.bralevia.iptv.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.framework.CastContext
import com.samsung.multiscreen.Search
import com.samsung.multiscreen.Service
import com.samsung.multiscreen.VideoPlayer

/**
 * Finds TVs (Samsung through the multiscreen search, Chromecasts as MediaRouter routes for the
 * app's receiver id) and drives the one a channel is cast to. Use it on the main thread; it
 * starts searching when built.
 */
class CastViewModel(
    private val search: Search,
    castContext: CastContext,
    private val mediaRouter: MediaRouter
) : ViewModel() {
    val deviceList: SnapshotStateList<Device> = mutableStateListOf()
    var deviceState by mutableStateOf(CastDeviceState.SEARCHING)
        private set
    var currentDevice by mutableStateOf<Device?>(null)
        private set
    var playerState by mutableStateOf(PlayerState.IDLE)
        private set
    /** Position in ms as the TV last reported it; the screen's slider also writes it while dragging. */
    val currentTime: MutableState<Int> = mutableStateOf(0)
    /** Length in ms. Neither kind of TV reports one for these live channels, so it stays 0. */
    val duration: State<Int> = mutableStateOf(0)
    private var playing by mutableStateOf(false)

    private val selector = MediaRouteSelector.Builder()
        .addControlCategory(
            CastMediaControlIntent.categoryForCast(castContext.castOptions.receiverApplicationId)
        )
        .build()

    private val routerCallback = object : MediaRouter.Callback() {
        override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) = addRoute(route)

        override fun onRouteRemoved(router: MediaRouter, route: MediaRouter.RouteInfo) {
            deviceList.removeAll { it is ChromeCastDevice && it.route.id == route.id }
        }

        override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) {
            val device = currentDevice
            if (deviceState == CastDeviceState.CONNECTING && device is ChromeCastDevice &&
                device.route.id == route.id
            ) {
                deviceState = CastDeviceState.CONNECTED
                playerState = PlayerState.READY
                playing = true
            }
        }
    }

    private val playerListener = VideoPlayer.OnStateChangeListener { player ->
        when (player.state) {
            VideoPlayer.State.PLAYING, VideoPlayer.State.PAUSED -> {
                deviceState = CastDeviceState.CONNECTED
                playerState = PlayerState.READY
                playing = player.state == VideoPlayer.State.PLAYING
                currentTime.value = player.position.toInt()
            }
            VideoPlayer.State.STOPPED -> endCast()
            else -> {}
        }
    }

    init {
        search.setOnServiceFoundListener { service -> addService(service) }
        startSearch()
    }

    fun isPlaying(): Boolean = playing

    /** Casts url to device: CONNECTING, then CONNECTED once the TV plays it. */
    fun connect(url: String, device: Device) {
        endCast()
        currentDevice = device
        deviceState = CastDeviceState.CONNECTING
        playerState = PlayerState.LOADING
        when (device) {
            is SamsungDevice -> device.service.videoPlayer.run {
                setOnStateChangeListener(playerListener)
                playContent(url)
            }
            // Only the route is selected: without the Cast framework no media session is opened.
            is ChromeCastDevice -> mediaRouter.selectRoute(device.route)
        }
    }

    fun play() {
        when (val device = currentDevice) {
            is SamsungDevice -> device.service.videoPlayer.play()
            is ChromeCastDevice -> playing = true
        }
    }

    fun pause() {
        when (val device = currentDevice) {
            is SamsungDevice -> device.service.videoPlayer.pause()
            is ChromeCastDevice -> playing = false
        }
    }

    fun seek(ms: Int) {
        when (val device = currentDevice) {
            is SamsungDevice -> device.service.videoPlayer.seekTo(ms.toLong())
            is ChromeCastDevice -> currentTime.value = ms
        }
    }

    /** Ends the cast, if any, and goes back to SEARCHING. */
    fun stop() = endCast()

    /** Restarts both searches with an empty device list. */
    fun startSearch() {
        deviceList.clear()
        search.stop()
        search.start()
        mediaRouter.addCallback(selector, routerCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY)
        mediaRouter.routes.forEach { addRoute(it) }
    }

    override fun onCleared() {
        endCast()
        search.stop()
        mediaRouter.removeCallback(routerCallback)
    }

    private fun addRoute(route: MediaRouter.RouteInfo) {
        if (!route.isDefault && route.matchesSelector(selector) &&
            deviceList.none { it is ChromeCastDevice && it.route.id == route.id }
        ) {
            deviceList.add(ChromeCastDevice(route))
        }
    }

    private fun addService(service: Service) {
        if (deviceList.none { it is SamsungDevice && it.service.id == service.id }) {
            deviceList.add(SamsungDevice(service))
        }
    }

    private fun endCast() {
        when (val device = currentDevice) {
            is SamsungDevice -> device.service.videoPlayer.run {
                setOnStateChangeListener(null)
                stop()
            }
            is ChromeCastDevice -> mediaRouter.unselect(MediaRouter.UNSELECT_REASON_STOPPED)
        }
        currentDevice = null
        deviceState = CastDeviceState.SEARCHING
        playerState = PlayerState.IDLE
        playing = false
        currentTime.value = 0
    }
}
