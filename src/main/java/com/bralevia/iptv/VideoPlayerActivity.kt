/*
 * Shows a full-screen interstitial ad and then plays the stream whose URL arrives in the launching
 * intent. The activity blocks on DataStore for the user id and test flag, polls the login state
 * every 20 seconds, and closes itself when a VPN is detected. ShowAdsVideoPlayer loads and shows
 * the ad and then composes Player, which creates an ExoPlayer on each ON_START and releases it on
 * ON_STOP. Player reads the URL from the top-level streamUrl, so that must be set before the
 * lifecycle reaches ON_START. Each HTTP request the player makes has its query replaced by a daily
 * token for the user.
 */
package com.bralevia.iptv

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.Toast

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.Log

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import com.bralevia.iptv.datastore.DataStoreRepositoryImpl
import com.bralevia.iptv.tools.Utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import androidx.annotation.OptIn
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import com.bralevia.iptv.ui.theme.backgroundBlack
import com.bralevia.iptv.ui.theme.lightGray5
import java.io.IOException

/**
 * Hosts the ad-then-player flow and ends itself when the user is logged out or a VPN is active.
 */
class VideoPlayerActivity : FragmentActivity() {

    //CON ADS
    lateinit var dataStoreRepository: DataStoreRepositoryImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inicialización de DataStoreRepository
        dataStoreRepository = DataStoreRepositoryImpl(this)
        // runBlocking with first() takes only the first value each DataStore flow emits and blocks
        // the main thread until it arrives, so both values are ready before setContent runs.
        val userId =
            runBlocking { dataStoreRepository.getUserId().first() }
        val userIsTest =
            runBlocking { dataStoreRepository.getIsTest().first() }

        //CON ADS
        //######################################## Comprueba periódicamente el estado isLogged; si está vacío cierra la actividad.
        lifecycleScope.launch {
            // This polls every 20 s and stops with lifecycleScope when the activity is destroyed.
            while (true) {
                delay(20000)//20 seg.
                // An empty isLogged string counts as logged out. Any non-empty value, whatever its
                // content, keeps the activity open.
                val isLogged = runBlocking { dataStoreRepository.getDataIsLogged().first() }
                if (isLogged.isEmpty()) {
                    finish()
                }
            }
        }

        //CON ADS
        setContent {
            // This check runs each time the setContent lambda recomposes. When it calls finish(),
            // isFinishing becomes true on the next line, so no UI is composed.
            checkAndCloseOnVPN(this)
            if (!isFinishing) {
                MaterialTheme {
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = Color.Black
                    ) {
                        // The global is assigned before ShowAdsVideoPlayer composes, and
                        // initPlayer reads it later on ON_START. If the "Key" extra is absent,
                        // toString() on null yields the text "null".
                        streamUrl = intent.getStringExtra("Key").toString()//senal.
                        Log.e("llego ads0", "")
                        ShowAdsVideoPlayer(this@VideoPlayerActivity, userId, userIsTest)//CON ADS
                    }
                }
            }
        }
    }

    //CON ADS
    //######################################## Mostrar ADS.
    @Composable
    fun ShowAdsVideoPlayer(context: Context, userId: String, userIsTest: String) {
        // Holds the loaded ad. It is set by the load callback and set back to null once the ad is
        // dismissed or fails to show.
        val adLoaded = remember { mutableStateOf<InterstitialAd?>(null) }
        // Becomes true on any of three outcomes: load failure, ad dismissal, or failure to show.
        // Only then is the player composed.
        val goToPlayer = remember { mutableStateOf(false) }

        //*************************************************** ADS
        LaunchedEffect(Unit) {
            // With Unit as its key, this effect starts once per composition of ShowAdsVideoPlayer.
            // The ad unit id depends only on whether userIsTest equals "1".
            InterstitialAd.load(context,
                if (userIsTest == "1") "ca-app-pub-3940256099942544/1033173712" else "ca-app-pub-0000000000000000/0000000000",
                AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        adLoaded.value = ad
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.e("llego ADS_ERROR1", "Error message: " + adError.message)
                        Log.e("llego ADS_ERROR2", "Error code: " + adError.code)
                        goToPlayer.value = true
                    }
                })
        }

        // Muestra el anuncio cuando se ha cargado.
        LaunchedEffect(adLoaded.value) {
            // This effect re-runs on each change of adLoaded. The callback is attached before
            // show(), so dismiss and show errors reach goToPlayer. When the value goes back to
            // null, both safe calls do nothing. The cast to Activity assumes the passed context is
            // this activity.
            adLoaded.value?.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Log.e("llego DISMISSED_ADS", "Ad was dismissed.")
                        // Set the ad to null so it is not shown a second time.
                        adLoaded.value = null
                        goToPlayer.value = true
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Log.e("llego ADS_SHOW_ERROR", "Error message: " + adError.message)
                        adLoaded.value = null
                        goToPlayer.value = true
                    }
                }

            //***************************************************** ADS END
            adLoaded.value?.show(context as Activity)
        }

        //********************************** Go to Player.
        if (goToPlayer.value) {
            // The player is composed only after the ad is dismissed or fails to load or show,
            // never while the ad is on screen.
            Player(userId)
        }
    }

    /**
     * Repeats the VPN check when the user returns to the activity, not only when content is first
     * composed.
     */
    override fun onResume() {
        super.onResume()
        checkAndCloseOnVPN(this)
    }

    //comprobar VPN
    private fun checkAndCloseOnVPN(context: Context) {
        // A true result ends the activity after a long toast.
        val proxyActive = Utils.checkVPN(context)//returns true if VPN
        if (proxyActive) {
            Toast.makeText(context, "Operación no permitida", Toast.LENGTH_LONG).show()
            finish()
        }
    }
}


/**
 * Process-wide mutable URL shared between the activity and initPlayer. Every player built
 * afterwards plays whatever value was last written here.
 */
var streamUrl: String = ""

/**
 * Builds the PlayerView, adjusts the system bars to the orientation, and ties the ExoPlayer's
 * lifetime to the host lifecycle.
 */
@Composable
fun Player(
    userId:String
) {

    val context = LocalContext.current
    val activity = context as Activity
    // Stays null until ON_START. Assigning it recomposes this function, and createPlayerView then
    // binds the new instance to the view.
    var player by remember { mutableStateOf<Player?>(null) }
    val configuration = LocalConfiguration.current
    val isHorizontal = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    // Keyed on orientation, so the flags are reapplied only when landscape and portrait switch.
    LaunchedEffect(isHorizontal) {
        if (isHorizontal) {
            // Landscape hides the status and navigation bars in sticky immersive mode.
            activity.window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                    )
        } else {
            activity.window.navigationBarColor = backgroundBlack.toArgb()
            activity.window.statusBarColor = lightGray5.toArgb()
            // Portrait sets the bar colours and assigns the complement of the same mask, which
            // leaves those five flags cleared.
            activity.window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                    ).inv()
        }
    }

    // Locks to landscape while still allowing either landscape direction the user turns to.
    val enterFullscreen = {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
    }
    // Restores orientation that follows the user and sensor.
    val exitFullscreen = {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
    }
    val playerView = createPlayerView(player)

    // retryCount is captured by the listener below. It counts retries since the last time playback
    // started or the limit was hit.
    var retryCount = 0
    val maxRetries = 4
    player?.addListener(object : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            // Verifica el número de intentos y solo reintenta si no se ha alcanzado el máximo
            Log.e("llego retry count", retryCount.toString())
            // With maxRetries = 4, errors one to four each seek to 0 and re-prepare, using counts
            // 1 to 4. A fifth error shows the toast and resets the count to 0, so another error
            // would start a new round of four.
            if (retryCount < maxRetries) {
                Log.e("llego Retrying", "Attempt #${++retryCount}")
                player?.seekTo(0) // Empieza desde el inicio del archivo
                player?.prepare() // Prepara el reproductor para el nuevo intento
                player?.playWhenReady = true // Inicia la reproducción cuando esté listo
            } else {
                Log.e("llego MaxRetries", "Max retries reached, stopping attempts.")
                Toast.makeText(context, "No se pudo reproducir el video después de $maxRetries intentos.", Toast.LENGTH_LONG).show()
                retryCount = 0 // Reinicia para futuras reproducciones
            }
        }

        // Any successful start of playback clears the retry budget.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) {
                // Reinicia el contador de intentos si la reproducción tiene éxito
                Log.d("llego Playback Success", "Playback successful, resetting retry count.")
                retryCount = 0
            }
        }

        // Reaching STATE_ENDED or STATE_IDLE only sets playWhenReady to true; neither case seeks
        // or prepares.
        override fun onPlaybackStateChanged(state: Int) {
            super.onPlaybackStateChanged(state)
            when (state) {
                ExoPlayer.STATE_ENDED -> {
                    player!!.playWhenReady = true
                }
                ExoPlayer.STATE_IDLE -> {
                    // Reinicia la reproducción en caso de recuperación desde idle
                    player!!.playWhenReady = true
                } else -> {
            }
            }
        }
    })

    // Runs on every recomposition, so orientation returns to user mode each time this function
    // recomposes.
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
    // The following settings show only play, pause and seek controls, plus the fullscreen button
    // handled below.
    playerView.setControllerAutoShow(true)
    playerView.keepScreenOn = true
    playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
    playerView.setShowNextButton(false)
    playerView.setShowPreviousButton(false)
    playerView.setShowFastForwardButton(false)
    playerView.setShowRewindButton(false)
    playerView.setShowVrButton(false)
    playerView.setShowShuffleButton(false)
    playerView.setShowSubtitleButton(false)
    playerView.setShowPlayButtonIfPlaybackIsSuppressed(false)
    playerView.setControllerHideDuringAds(false)
    // Entering fullscreen locks landscape only when the requested orientation is still plain user
    // mode. Leaving fullscreen always restores user mode.
    playerView.setFullscreenButtonClickListener { isFullScreen ->
        if (isFullScreen) {
            // Solo cambia a landscape si la orientación sigue la del usuario
            if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_USER) {
                enterFullscreen()
            }
        } else {
            // Vuelve a la orientación elegida por el usuario
            exitFullscreen()
        }
    }

    // Pairs player creation with ON_START and release with ON_STOP, so a backgrounded activity
    // holds no decoder or network resources.
    ComposableLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> {
                // Inicializa el reproductor al iniciar el ciclo de vida
                player = initPlayer(context,userId)
                // A new ExoPlayer is built on each start, so playback begins again from scratch
                // after returning from the background.
                playerView.onResume() // Reanuda la vista del reproductor
            }

            // Release comes before the null assignment. The null then recomposes, and
            // createPlayerView's effect detaches the released player from the view.
            Lifecycle.Event.ON_STOP -> {
                // Libera todos los recursos del reproductor al detener el ciclo de vida
                player?.release()
                playerView.onPause() // Pausa la vista del reproductor
                player = null // Libera la referencia para ayudar al recolector de basura
            }
            else -> {

            }
        }
    }

    // The factory returns the remembered PlayerView, so recompositions reuse the same view.
    AndroidView(
        factory = { playerView },
    )
}

/**
 * Forwards every lifecycle event of the given owner to onEvent for as long as this composable
 * stays in the composition.
 */
@Composable
fun ComposableLifecycle(
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit
) {
    // If the owner changes, the old observer is removed and a new one is added for the new owner.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { source, event ->
            onEvent(source, event)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose stops callbacks into a composable that has left the
        // composition.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Builds an ExoPlayer that starts on its own, playing the global streamUrl through the
 * header-setting HTTP factory.
 */
fun initPlayer(context: Context, userId: String): Player {
    val exoPlayer = ExoPlayer.Builder(context).build()

    val dataSourceFactory = DefaultHttpDataSource.Factory().apply {
        setAllowCrossProtocolRedirects(true)
        // These headers go with every request made through this factory. The x-user value is fixed
        // at build time as the user id, two dashes and the millisecond clock, e.g.
        // "u1--1700000000000".
        setDefaultRequestProperties(
            mapOf(
                "accept_language" to "en-US,en;q=0.9,es;q=0.8,fr;q=0.7,de;q=0.6",
                "Accept-Encoding" to "XMLHttpRequest",
                "user_agent" to "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36 Edge/91.0.864.59",
                "referer" to "https://www.streamsite.example/",
                "accept" to "application/json, text/plain, */*",
                "x-requested-with" to "XMLHttpRequest",
                "connection" to "keep-alive",
                "upgrade-insecure-requests" to "1",
                "cache-control" to "max-age=0, no-cache, no-store, must-revalidate",
                "pragma" to "no-cache",
                "sec-fetch-dest" to "empty",
                "sec-fetch-mode" to "cors",
                "sec-fetch-site" to "same-origin",
                "accept-charset" to "UTF-8",
                "sec-ch-ua" to "\"Google Chrome\";v=\"91\", \"Not A Brand\";v=\"99\", \"Chromium\";v=\"91\"",
                "sec-ch-ua-mobile" to "?0",
                "sec-ch-ua-platform" to "\"Phone\"",
                "x-forwarded-for" to "203.0.113.195", // Ejemplo de IP
                "x-forwarded-proto" to "https",
                "x-header" to "keep_alive",
                "x-user" to "${userId}--${System.currentTimeMillis()}",
                "x-real-ip" to "203.0.113.195", // Otro ejemplo de IP
                "if-none-match" to "\"abc123def456\"",
                "if-modified-since" to "202* 07:28:00 GMT",
                "cookie" to "session_id=YOUR_SESSION_ID; user_pref=dark_mode; theme=light",
                "authorization" to "Bearer YOUR_AUTH_TOKEN"
            )
        )
    }

    // Reads the global, so streamUrl must already hold the intended URL when ON_START fires.
    val mediaUri = Uri.parse(streamUrl)
    val mediaSource = buildMediaSource(mediaUri, dataSourceFactory,null, userId)

    exoPlayer.setMediaSource(mediaSource)
    // playWhenReady is set before prepare(), so playback starts as soon as enough data has
    // buffered, with no separate play() call.
    exoPlayer.playWhenReady = true
    exoPlayer.prepare()

    return exoPlayer
}

/**
 * Chooses the media source type from the URI and routes all of its loads through a resolver that
 * rewrites each request.
 */
@OptIn(UnstableApi::class)
fun buildMediaSource(
    uri: Uri,
    defaultHttpDataSourceFactory: DefaultHttpDataSource.Factory,
    overrideExtension: String?, userId: String
): MediaSource {
    // The resolver applies to every DataSpec, so manifest, playlist and segment requests all get
    // the tokenised query, not only the first URL.
    val resolvingDataSourceFactory: DataSource.Factory =
        ResolvingDataSource.Factory(
            defaultHttpDataSourceFactory
        ) { dataSpec: DataSpec ->
            dataSpec.withUri(resolveUri(dataSpec.uri, userId))
        }

    // Inference uses the path or the extension override, e.g. a path ending in .m3u8 yields
    // CONTENT_TYPE_HLS. Here the override is always null from initPlayer.
    val type = Util.inferContentType(uri, overrideExtension)

    return when (@C.ContentType type) {
        C.CONTENT_TYPE_DASH -> {
            DashMediaSource.Factory(resolvingDataSourceFactory)
                .createMediaSource(
                    MediaItem.fromUri(uri)
                )

        }
        C.CONTENT_TYPE_SS -> SsMediaSource.Factory(resolvingDataSourceFactory)
            .createMediaSource(
                MediaItem.fromUri(
                    uri
                )
            )

        C.CONTENT_TYPE_HLS -> HlsMediaSource.Factory(resolvingDataSourceFactory)
            .createMediaSource(
                MediaItem.fromUri(
                    uri
                )
            )

        // Progressive handles single-file media. Any type outside the four handled ones throws
        // IllegalStateException, which escapes from initPlayer during ON_START.
        C.CONTENT_TYPE_OTHER -> ProgressiveMediaSource.Factory(resolvingDataSourceFactory)
            .createMediaSource(
                MediaItem.fromUri(
                    uri
                )
            )

        else -> throw IllegalStateException("Tipo no compatible: $type")
    }
}

@Throws(IOException::class)
fun resolveUri(originalUri: Uri, userId: String): Uri {
    // Sustituye la query de la URI por el token diario del usuario
    return originalUri.buildUpon()
        .encodedQuery("token=${Utils.generateTokenDaily(userId)}")
        .build()
}

/**
 * Keeps one PlayerView for the life of the composition and keeps its player in step with the
 * argument.
 */
@Composable
fun createPlayerView(player: Player?): PlayerView {
    val context = LocalContext.current  // Obtener el contexto de la composición
    // remember runs the factory only once, so the player passed here is the one present at first
    // composition. Later instances reach the view only through the effect below.
    val playerView = remember {
        PlayerView(context).apply {
            this.player = player
        }
    }

    // Desvincula el reproductor de la vista cuando cambia o sale de la composición
    DisposableEffect(player) {
        // Re-runs whenever the player reference changes. The old player is detached in onDispose
        // before the new one is attached.
        playerView.player = player
        onDispose {
            playerView.player = null
        }
    }

    return playerView
}
