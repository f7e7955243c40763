/*
 * Builds the main dashboard: a modal drawer around a scaffold whose top bar and body come from
 * DashboardSurface and DashboardScreenInnerContent, with the screen's state held here and passed
 * down. User fields are read synchronously from the data store during composition, while the
 * maintenance flag is observed as a flow. Each time the lifecycle reaches STARTED, a counter rises
 * and the availability check runs. While the counter is positive, ShowAdsVideoPlayer loads an
 * interstitial and composes Player once the ad is dismissed or fails. ShowAdsDashboard owns a
 * banner AdView and reports its load failures through a callback.
 */
package com.bralevia.iptv

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DrawerState
import androidx.compose.material.ModalDrawer
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.bralevia.iptv.components.Drawer
import com.bralevia.iptv.datastore.DataStoreRepositoryImpl
import com.bralevia.iptv.model.ChannelModel
import com.bralevia.iptv.model.UpdateResponse
import com.bralevia.iptv.model.User
import com.bralevia.iptv.navigation.Routes
import com.bralevia.iptv.tools.GlobalConstants
import com.bralevia.iptv.tools.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Dashboard screen with a drawer, channel list, banner ad, and an interstitial shown
 * after each return to the foreground.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DashboardScreen(
    dataStoreRepository: DataStoreRepositoryImpl,
    navController: NavController,
    drawerState: DrawerState,
    showModalUpdater: Boolean,
    contextActivity: Activity,
    showMaintenanceFree: MutableState<Boolean>,
    infoUpdater: UpdateResponse?,
    checkAvailable: () -> Unit,
    isMaintenance: Boolean
) {

    val lifecycleOwner = LocalLifecycleOwner.current
    // The lifecycle loop below is launched only once, so it reads checkAvailable through this
    // holder to call the latest lambda rather than the one captured at first composition.
    val checkAvailableState = rememberUpdatedState(checkAvailable)
    val videoWatchedCount = remember { mutableStateOf(0) }

    LaunchedEffect(lifecycleOwner) {
        // The block runs on every entry to STARTED and is cancelled on STOP. Opening the screen
        // makes the count 1, and coming back from the background makes it 2 unless a dismissed
        // interstitial has reset it in between.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            videoWatchedCount.value += 1
            checkAvailableState.value.invoke()
        }
    }


    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts at 0 and is the category id handed to Utils.getChannelByCategoryId; nothing in this
    // function changes it.
    val idSelectedCategoryChannel = remember {
        mutableLongStateOf(0)
    }

    val showDialogExit = remember {
        mutableStateOf(false)
    }

    val showAboutMe = remember {
        mutableStateOf(false)
    }
    val hasFocusOnMenu = remember {
        mutableStateOf(false)
    }
    val getChannelByCategoryId = remember {
        mutableStateOf(listOf<ChannelModel>())
    }

    val isLoading = remember {
        mutableStateOf(true)
    }

    // Starts true and is passed down to the inner content.
    val adsHasError = remember {
        mutableStateOf(true)
    }
    // Seeded once from the parameter: remember has no key, so later values of showModalUpdater are
    // not picked up.
    val showModalUpdaterState = remember {
        mutableStateOf(showModalUpdater)
    }


    val progress = remember { mutableIntStateOf(0) }
    // Each runBlocking call suspends on the first value of a store flow and blocks the composing
    // thread until it arrives, and these reads repeat on every recomposition.
    val username = runBlocking { dataStoreRepository.getUserName().first() }
    val userId = runBlocking { dataStoreRepository.getUserId().first() }
    val currentChannelId = remember { mutableIntStateOf(0) }
    val userPhone = runBlocking { dataStoreRepository.getPhone().first() }
    val isTest = runBlocking { dataStoreRepository.getIsTest().first() }
    // The maintenance flag follows the store, so a settings check (Reintentar's too) that changes
    // it recomposes the screen.
    val maintenanceFree by produceState(runBlocking { dataStoreRepository.getMaintenanceFree().first() }) {
        dataStoreRepository.getMaintenanceFree().collect { value = it }
    }
    val email = runBlocking { dataStoreRepository.getEmail().first() }
    val userActive = runBlocking { dataStoreRepository.getUserActive().first() }

    // ShowAdsVideoPlayer stays in composition only while the count is above 0, so dropping it to 0
    // removes the player and the Player it shows.
    if (videoWatchedCount.value > 0) {
        // Keyed on the state object, which never changes, so the same reset lambda is kept across
        // recompositions.
        val resetCounter = remember(videoWatchedCount) { { videoWatchedCount.value = 0 } }
        ShowAdsVideoPlayer(contextActivity,userId,isTest,resetCounter)
    }

    // The channel list is loaded in an effect, off the main thread.
    val loadChannels: suspend CoroutineScope.() -> List<ChannelModel> = remember(idSelectedCategoryChannel, userId) {
        {
            // userId is parsed with toLong, which throws NumberFormatException if the stored value
            // is not numeric.
            Utils.getChannelByCategoryId(idSelectedCategoryChannel.longValue,
                userId.toLong())
        }
    }
    // This runs when the screen opens and again when the category, the user, the maintenance flag
    // or the account state changes. The lambda is keyed on the state object, not its value, so it
    // reads the current category id when called.
    LaunchedEffect(loadChannels, idSelectedCategoryChannel.longValue, maintenanceFree, userActive) {
        getChannelByCategoryId.value = loadChannels()
    }

    // The drawer lists only the about and logout routes, and RouteSelected receives the drawer
    // state and the two dialog flags it can act on.
    ModalDrawer(drawerContent = {
        Drawer(currentRoute = Routes.Dashboard.route,
            items = listOf(
                Routes.AboutMe,
                Routes.Logout
            ), user = User(email, username, userPhone),
            sizeTitle = GlobalConstants.FONT_SIZE_TITLE_DEFAULT,
            sizeSubTitle = GlobalConstants.FONT_SIZE_SUBTITLE_DEFAULT,
            onDrawerState = RouteSelected(scope, drawerState, showDialogExit, showAboutMe),
            userIsTest = isTest,
            context = context
        )
    }, drawerState = drawerState) {
        Scaffold(topBar = {
            DashboardSurface(hasFocusOnMenu, scope, drawerState)
        }, content = {
            BackHandler(true) {
                // The handler is always enabled, so back never leaves the screen directly; it only
                // raises the exit dialog.
                showDialogExit.value = true
            }
            DashboardScreenInnerContent(
                showModalUpdaterState,
                infoUpdater, context, progress, adsHasError, isTest, showDialogExit, showAboutMe,
                maintenanceFree, userActive, isLoading, drawerState, currentChannelId,
                dataStoreRepository, navController, scope, checkAvailable, getChannelByCategoryId
            )(it)
        })
    }
}
/**
 * Shows a full-width banner that hides itself after a failed load. It reports through adsHasError
 * whether that failure was anything other than no fill or an internal error.
 */
@Composable
fun ShowAdsDashboard(context: Context, userIsTest: String, adsHasError: (Boolean) -> Unit){

    val adFailedToLoad = remember {
        mutableStateOf(false)
    }


    val adView = remember {
        AdView(context).apply {
            // The unit id depends only on whether userIsTest is exactly "1"; any other value,
            // null-like text included, takes the second id.
            adUnitId = if (userIsTest == "1") "ca-app-pub-3940256099942544/6300978111" else "ca-app-pub-0000000000000000/0000000000"
            setAdSize(AdSize.FULL_BANNER)
            adListener = object : AdListener() {
                override fun onAdLoaded() {
                    adFailedToLoad.value = false
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    // Example: a no-fill or internal-error code gives noFill true and reports
                    // false, while any other code, such as a network error, reports true.
                    val noFill = error.code == AdRequest.ERROR_CODE_NO_FILL || error.code == AdRequest.ERROR_CODE_INTERNAL_ERROR
                    adsHasError(!noFill)

                    Log.e("llego 00", "onAdFailedToLoad code=${error.code}, noFill=$noFill, msg=${error.message}")

                    // Set on every failure, whatever the code, so the view is removed; a later
                    // onAdLoaded sets it back to false and the view returns.
                    adFailedToLoad.value = true
                }
            }
        }
    }

    // Built once and reused for the single load below.
    val adRequest = remember { AdRequest.Builder().build() }


    // Keyed on Unit, so the banner loads once per entry into composition, not on recomposition.
    LaunchedEffect(Unit) {
        adView.loadAd(adRequest)
    }


    if (!adFailedToLoad.value) {

        AndroidView(
            factory = { adView },
            modifier = Modifier.fillMaxWidth()
        )
    }

    // Destroys the remembered AdView when this composable leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            adView.destroy()
        }
    }

}

/**
 * Loads one interstitial per entry into composition and shows Player once the ad is dismissed,
 * fails to show, or fails to load. If the caller's counter goes from 1 to 2 without a reset, this
 * composable stays composed and does not load again.
 */
@Composable
fun ShowAdsVideoPlayer(context: Context, userId: String, userIsTest: String, resetTick: () -> Unit) {
    val interstitialAd = remember { mutableStateOf<InterstitialAd?>(null) }
    val showAndGoToPlayer = remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        InterstitialAd.load(
            context,
            if (userIsTest == "1") "ca-app-pub-3940256099942544/1033173712" else "ca-app-pub-0000000000000000/1111111111",
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    Log.e("llego 20", "Interstitial ad failed to load: ${error.message}")


                    // If loading fails, the ad step is skipped and Player is shown directly; the
                    // reset callback is not called on this path.
                    showAndGoToPlayer.value = true
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd.value = ad
                }
            }
        )
    }

    // Reruns when the ad changes: going from null to a loaded ad installs the callback and shows
    // it, while the later change back to null makes both safe calls do nothing.
    LaunchedEffect(interstitialAd.value) {

        interstitialAd.value?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                Log.e("llego 30", "Interstitial ad dismissed.")


                // Clearing the ad reruns the effect with null, so the same ad is never shown
                // twice.
                interstitialAd.value = null

                showAndGoToPlayer.value = true
                // Sets the caller's counter to 0, which removes this composable from composition.
                resetTick()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.e("llego 40", "Failed to show interstitial ad: ${adError.message}")


                interstitialAd.value = null

                showAndGoToPlayer.value = true
            }

            override fun onAdShowedFullScreenContent() {
                Log.e("llego 50", "Interstitial ad shown.")

            }
        }

        // context must be an Activity for this cast; DashboardScreen passes its contextActivity
        // parameter.
        interstitialAd.value?.show(context as Activity)
    }

    // Becomes true through the failed-load, dismissed, or failed-to-show callbacks, and is never
    // set back to false here.
    if (showAndGoToPlayer.value) {
        Player(userId)
    }
}
