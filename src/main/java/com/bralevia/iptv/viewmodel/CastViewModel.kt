/*
 * Keeps a list of castable TVs from two sources and drives playback on the one chosen. Samsung TVs
 * arrive through the search's service-found listener. Chromecasts arrive through the MediaRouter
 * callback and the routes already known. Both are kept unique by id. connect ends any current
 * cast, records the device, and then either starts the Samsung video player or selects the
 * Chromecast route, whose onRouteSelected loads the saved url. Status events from either player go
 * to showTvPlayer while playing or paused, and to endCast once the player goes idle or stops;
 * endCast resets every state field.
 */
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
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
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
    private val castContext: CastContext,
    private val mediaRouter: MediaRouter
) : ViewModel() {
    /**
     * Snapshot list, so composables reading it recompose on each add or remove. It holds at most
     * one entry per route id or service id.
     */
    val deviceList: SnapshotStateList<Device> = mutableStateListOf()
    /**
     * Starts at SEARCHING because init starts the search. connect sets CONNECTING, showTvPlayer
     * sets CONNECTED, and endCast returns it to SEARCHING.
     */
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
    /**
     * Read only through isPlaying(). Being snapshot state, a composable that calls isPlaying()
     * recomposes when it changes.
     */
    private var playing by mutableStateOf(false)
    /** The url that connect sends to a Chromecast once its route is selected. */
    private var castUrl = ""

    /** The player of the selected Chromecast's session, if there is one. */
    private val castClient: RemoteMediaClient?
        get() = castContext.sessionManager.currentCastSession?.remoteMediaClient

    /**
     * Matches only routes that support the receiver app id from the cast options. It is used both
     * to request discovery and to filter routes in addRoute.
     */
    private val selector = MediaRouteSelector.Builder()
        .addControlCategory(
            CastMediaControlIntent.categoryForCast(castContext.castOptions.receiverApplicationId)
        )
        .build()

    private val routerCallback = object : MediaRouter.Callback() {
        override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) = addRoute(route)

        // Matched by route id rather than by instance, since the list holds its own
        // ChromeCastDevice wrappers.
        override fun onRouteRemoved(router: MediaRouter, route: MediaRouter.RouteInfo) {
            deviceList.removeAll { it is ChromeCastDevice && it.route.id == route.id }
        }

        // Selections made anywhere reach this callback. The guard loads media only while this view
        // model is connecting to that very route; for example, a route selected while SEARCHING is
        // ignored. The load runs only when a session's player exists.
        override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) {
            val device = currentDevice
            if (deviceState == CastDeviceState.CONNECTING && device is ChromeCastDevice &&
                device.route.id == route.id
            ) {
                castClient?.run {
                    // Registered before load so the status updates of this load reach
                    // castCallback.
                    registerCallback(castCallback)
                    val media = MediaInfo.Builder(castUrl).setStreamType(MediaInfo.STREAM_TYPE_LIVE).build()
                    load(MediaLoadRequestData.Builder().setMediaInfo(media).setAutoplay(true).build())
                }
            }
        }
    }

    private val castCallback = object : RemoteMediaClient.Callback() {
        // Reads castClient afresh each time, so it follows the current session, and returns when
        // there is none.
        override fun onStatusUpdated() {
            val client = castClient ?: return
            when (client.playerState) {
                MediaStatus.PLAYER_STATE_PLAYING, MediaStatus.PLAYER_STATE_PAUSED ->
                    showTvPlayer(client.isPlaying, client.approximateStreamPosition)
                // An idle player ends the cast. endCast unregisters this callback first, so its
                // own stop does not re-enter here.
                MediaStatus.PLAYER_STATE_IDLE -> endCast()
                else -> {}
            }
        }
    }

    private val playerListener = VideoPlayer.OnStateChangeListener { player ->
        when (player.state) {
            VideoPlayer.State.PLAYING, VideoPlayer.State.PAUSED ->
                showTvPlayer(player.state == VideoPlayer.State.PLAYING, player.position)
            // stop() in endCast clears this listener before stopping, so a STOPPED caused by
            // endCast does not call endCast again.
            VideoPlayer.State.STOPPED -> endCast()
            else -> {}
        }
    }

    /**
     * The listener is set before startSearch so that no service found by the first search is
     * missed.
     */
    init {
        search.setOnServiceFoundListener { service -> addService(service) }
        startSearch()
    }

    fun isPlaying(): Boolean = playing

    /** Casts url to device: CONNECTING, then CONNECTED once the TV plays it. */
    fun connect(url: String, device: Device) {
        // Detaches and stops any previous device before the new one is recorded. It also sets
        // SEARCHING and IDLE, which the next lines overwrite.
        endCast()
        currentDevice = device
        deviceState = CastDeviceState.CONNECTING
        playerState = PlayerState.LOADING
        when (device) {
            is SamsungDevice -> device.service.videoPlayer.run {
                setOnStateChangeListener(playerListener)
                playContent(url)
            }
            is ChromeCastDevice -> {
                // Kept because the load happens later, in onRouteSelected, once the route is
                // selected.
                castUrl = url
                mediaRouter.selectRoute(device.route)
            }
        }
    }

    /**
     * play, pause and seek do nothing when there is no current device, or when a Chromecast has no
     * session player.
     */
    fun play() {
        when (val device = currentDevice) {
            is SamsungDevice -> device.service.videoPlayer.play()
            is ChromeCastDevice -> castClient?.play()
        }
    }

    fun pause() {
        when (val device = currentDevice) {
            is SamsungDevice -> device.service.videoPlayer.pause()
            is ChromeCastDevice -> castClient?.pause()
        }
    }

    fun seek(ms: Int) {
        when (val device = currentDevice) {
            is SamsungDevice -> device.service.videoPlayer.seekTo(ms.toLong())
            is ChromeCastDevice -> castClient?.seek(MediaSeekOptions.Builder().setPosition(ms.toLong()).build())
        }
    }

    /** Ends the cast, if any, and goes back to SEARCHING. */
    fun stop() = endCast()

    /** Restarts both searches with an empty device list. */
    fun startSearch() {
        // The list is rebuilt from scratch. Samsung services come back through the found-listener
        // after restart, while routes the router already knows are added at once by the forEach.
        deviceList.clear()
        search.stop()
        search.start()
        mediaRouter.addCallback(selector, routerCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY)
        mediaRouter.routes.forEach { addRoute(it) }
    }

    /**
     * Stops any cast and both searches, and detaches the router callback so that the router no
     * longer calls into this view model.
     */
    override fun onCleared() {
        endCast()
        search.stop()
        mediaRouter.removeCallback(routerCallback)
    }

    /**
     * Skips the default route, routes outside the selector and routes already listed, compared by
     * id.
     */
    private fun addRoute(route: MediaRouter.RouteInfo) {
        if (!route.isDefault && route.matchesSelector(selector) &&
            deviceList.none { it is ChromeCastDevice && it.route.id == route.id }
        ) {
            deviceList.add(ChromeCastDevice(route))
        }
    }

    /** The TV plays or pauses the channel, at this position in ms. */
    private fun showTvPlayer(isPlaying: Boolean, positionMs: Long) {
        deviceState = CastDeviceState.CONNECTED
        playerState = PlayerState.READY
        playing = isPlaying
        // The Long position is narrowed to Int to fit currentTime.
        currentTime.value = positionMs.toInt()
    }

    private fun addService(service: Service) {
        if (deviceList.none { it is SamsungDevice && it.service.id == service.id }) {
            deviceList.add(SamsungDevice(service))
        }
    }

    /**
     * Safe to call with no current device: the when matches nothing and only the reset below runs.
     */
    private fun endCast() {
        when (val device = currentDevice) {
            is SamsungDevice -> device.service.videoPlayer.run {
                setOnStateChangeListener(null)
                stop()
            }
            is ChromeCastDevice -> {
                castClient?.run {
                    unregisterCallback(castCallback)
                    stop()
                }
                // Unselecting with UNSELECT_REASON_STOPPED ends the Chromecast session.
                mediaRouter.unselect(MediaRouter.UNSELECT_REASON_STOPPED)
            }
        }
        currentDevice = null
        deviceState = CastDeviceState.SEARCHING
        playerState = PlayerState.IDLE
        playing = false
        currentTime.value = 0
    }
}
