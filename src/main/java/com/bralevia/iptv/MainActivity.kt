/*
 * Hosts the app's single Compose screen tree and the network calls that keep the stored user,
 * session and settings current. onCreate sets up analytics, ads, and casting on phones only, picks
 * sign-in or dashboard from the stored login flag, then starts one settings load and two repeating
 * checks. verifyCheckSessionUser, getUserInfoApi and getSettingsApp each build their own Retrofit
 * client and write results through DataStoreRepositoryImpl. When a session check fails, the login
 * state is cleared and the whole back stack is replaced with the sign-in route. ListChannels and
 * MovieItemCard render the channel list and open the player or the cast route.
 */
package com.bralevia.iptv

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.mediarouter.media.MediaRouter
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.cast.framework.CastContext
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.samsung.multiscreen.Service
import com.bralevia.iptv.datastore.DataStoreRepositoryImpl
import com.bralevia.iptv.tools.GlobalConstants
import com.bralevia.iptv.tools.Utils
import com.bralevia.iptv.viewmodel.CastViewModel
import java.net.SocketException
import java.net.URLDecoder
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cast
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.navigation.NavController
import coil.compose.rememberAsyncImagePainter
import com.bralevia.iptv.R
import com.bralevia.iptv.components.progress.CustomLoading
import com.bralevia.iptv.components.progress.TypeProgress
import com.bralevia.iptv.model.ChannelModel
import com.bralevia.iptv.model.CheckSessionRequest
import com.bralevia.iptv.model.GetInfoUserRequest
import com.bralevia.iptv.model.Setting
import com.bralevia.iptv.retrofit.ApiService
import com.bralevia.iptv.ui.theme.colorGreenBranch
import com.bralevia.iptv.ui.theme.primary
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Activity that owns the repository and cast view model shared by every route registered in the
 * NavHost below.
 */
class MainActivity : ComponentActivity(){
    private var castContext: CastContext? = null
    /**
     * Assigned only in the phone branch of onCreate, so it must only be read from code that runs
     * on a non-TV device, such as the cast route.
     */
    lateinit var castViewModel: CastViewModel
    /**
     * Must be assigned before setContent, because the composables and the background coroutines
     * all read it from the first frame.
     */
    lateinit var dataStoreRepository: DataStoreRepositoryImpl
    private var firebaseAnalytics: FirebaseAnalytics? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FirebaseApp.initializeApp(this)
        // Ad SDK setup runs on an IO-dispatcher coroutine that isn't tied to the activity
        // lifecycle, so it doesn't wait for the UI.
        CoroutineScope(Dispatchers.IO).launch {
            MobileAds.initialize(this@MainActivity) {    }
        }
       // Initialize Firebase con opciones manuales
         val options = FirebaseOptions.Builder()
             .setApplicationId("YOUR_FIREBASE_APP_ID") // Agrega tu `mobilesdk_app_id`
             .build()

         // The manual options are applied only when no FirebaseApp is registered yet for this
         // context.
         if (FirebaseApp.getApps(this).isEmpty()) {
             FirebaseApp.initializeApp(this, options)
         }


        // This local instance is the one the route lambdas below capture for their screen_view
        // events.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // verificar si se ejecuta en un TV
        val service = Service.search(this@MainActivity)
        // Phones get the cast stack: the device search result, the shared cast context and the
        // media router are handed to CastViewModel. TVs only log the screen_view event.
        if(!Utils.isTvDevice(this)){
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {param(FirebaseAnalytics.Param.SCREEN_NAME, "RunningOnPhone");  param(FirebaseAnalytics.Param.SCREEN_CLASS, "RunningOnPhone") }

            val mediaRouter = MediaRouter.getInstance(this@MainActivity)
            val castContext =CastContext.getSharedInstance(this@MainActivity)
            castViewModel = CastViewModel(service,castContext, mediaRouter)

        }else{
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {  param(FirebaseAnalytics.Param.SCREEN_NAME, "RunningOnTV");  param(FirebaseAnalytics.Param.SCREEN_CLASS, "RunningOnTV") }
        }
        val mediaRouter = MediaRouter.getInstance(this)
        dataStoreRepository = DataStoreRepositoryImpl(this)


        setContent{

            val coroutineScope = rememberCoroutineScope()

            // One drawer state shared across recompositions, so the dashboard's back handler can
            // close the same drawer the dashboard draws.
            val drawerState = androidx.compose.material.rememberDrawerState(
                initialValue = androidx.compose.material.DrawerValue.Closed
            )
            val showLinkWebSite = remember { mutableStateOf(false) }
            val showLinkWhatsApp = remember { mutableStateOf(false) }
            // Starts false. The initial settings load resets it to false, and only the dashboard's
            // checkAvailable callback can set it from the server's maintenance flag.
            val showMaintenanceFree = remember { mutableStateOf(false) }
            val navControllerMajamu = rememberNavController()

            // Reads the stored login flag once, blocking, before the NavHost is built. For
            // example, an empty string starts at SIGN_IN and any non-empty value starts at
            // DASHBOARD.
            val isLogged = runBlocking {  dataStoreRepository.getDataIsLogged().first() }
            val startDestination = if(isLogged.isEmpty() ) GlobalConstants.SIGN_IN else GlobalConstants.DASHBOARD

            // The Unit key runs this effect once when setContent first composes, not on every
            // recomposition.
            LaunchedEffect(Unit) {
                try {

                    val proxyActive = Utils.checkVPN(this@MainActivity);
                    // When Utils.checkVPN reports an active VPN or proxy, a notice is shown and
                    // the activity is finished.
                    if (proxyActive) {
                        Toast.makeText( this@MainActivity, "Operación no permitida", Toast.LENGTH_LONG).show()
                       finish()
                    }


                    // Carga inicial de la información del usuario y de la configuración
                    lifecycleScope.launch {

                        // Runs inside the same coroutine as the settings load, so if the user info
                        // call throws, the settings call in this block doesn't run.
                        getUserInfoApi(dataStoreRepository, navControllerMajamu, this@MainActivity)

                        // The callback ignores the reported value and forces maintenance off for
                        // this first load.
                        getSettingsApp(dataStoreRepository, navControllerMajamu, this@MainActivity ){
                            showMaintenanceFree.value=false
                        }

                    }

                    // Cada 3 minutos se consulta de nuevo la información del usuario
                    lifecycleScope.launch {
                        // This runs every 3 minutes until lifecycleScope ends with the activity.
                        while (true) {
                            // 180000 ms is 180 s, so the first refresh happens three minutes after
                            // launch, not at launch.
                            delay(180000)
                            Log.e("run timeout userApi", "")
                            getUserInfoApi(dataStoreRepository, navControllerMajamu, this@MainActivity)
                        }
                    }


                    // Cada 30 segundos se verifica la sesión si el usuario está logueado
                    lifecycleScope.launch {
                        // This runs every 30 s until lifecycleScope ends with the activity.
                        while (true) {
                            delay(30000)
                                     // The login flag is read again on every tick, so after a
                                     // logout the loop keeps running but skips the server check
                                     // until someone signs in.
                                     val  isLoggedLive = runBlocking {  dataStoreRepository.getDataIsLogged().first() }
                            if (isLoggedLive.isNotEmpty()) {
                                verifyCheckSessionUser(dataStoreRepository, navControllerMajamu, this@MainActivity)
                            }
                        }
                    }


                } catch (e: SocketException) {
                    // Manejo específico para la excepción SocketException
                    Log.e("SocketException", "La conexión se ha reiniciado: ${e.message}")
                    Toast.makeText( this@MainActivity,   "Error de conexión. La conexión se ha reiniciado.", Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    // Captura cualquier otra excepción
                    Log.e("GeneralException", "Error inesperado: ${e.message}")
                }

            }

            // Three routes: sign-in, dashboard, and cast. The cast route carries an encoded stream
            // URL as its path argument.
            NavHost(
                navController = navControllerMajamu,
                startDestination = startDestination
            ) {
                composable(route = GlobalConstants.SIGN_IN) {


                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) { param(FirebaseAnalytics.Param.SCREEN_NAME, "SignInScreen"); param(FirebaseAnalytics.Param.SCREEN_CLASS, "SignInScreen") }
                    // Utils.verifyUpdater returns a pair, destructured as the update info and
                    // whether the update modal should show. It runs blocking on every composition
                    // of this route.
                    val (infoUpdater, showModalUpdater) =
                        runBlocking { Utils.verifyUpdater() }

                    // Back is consumed and only logged, so pressing back on sign-in never leaves
                    // the screen.
                    BackHandler(enabled = true, onBack = { Log.e( "llego Action back", "Clicked back" ) })
                    SignInScreen(navControllerMajamu,dataStoreRepository, showLinkWebSite.value,showLinkWhatsApp.value , showModalUpdater, infoUpdater   )
                }

                composable(route = GlobalConstants.DASHBOARD  )
                {

                    this@MainActivity.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) { param(FirebaseAnalytics.Param.SCREEN_NAME, "DashboardScreen"); param(FirebaseAnalytics.Param.SCREEN_CLASS, "DashboardScreen") }
                    // On the dashboard, back only closes the drawer and never pops the route.
                    BackHandler(enabled = true) {
                        Log.e("llego Action back", "Dashboard")
                        coroutineScope.launch {
                            drawerState.close() }
                    }

                    val(infoUpdater,showModalUpdater)=
                    runBlocking{ Utils.verifyUpdater() }

                    DashboardScreen(
                        dataStoreRepository = dataStoreRepository,
                        navController = navControllerMajamu,
                        drawerState = drawerState,
                        showModalUpdater =showModalUpdater,
                        contextActivity=this@MainActivity,
                        showMaintenanceFree=showMaintenanceFree,
                        infoUpdater=infoUpdater,
                        checkAvailable={

                                    lifecycleScope.launch {
                                        // Unlike the initial load, this callback passes the
                                        // server's value through, so the dashboard's maintenance
                                        // state follows the latest settings.
                                        getSettingsApp(dataStoreRepository, navControllerMajamu,  this@MainActivity){
                                            showMaintenanceFree.value=it
                                        }

                                    }

                        },
                        isMaintenance=showMaintenanceFree.value

                    )
                }

               // The path argument is the channel stream URL, encoded by MovieItemCard with
               // URLEncoder so that slashes don't split the route.
               composable(route = GlobalConstants.CAST + "/{" + GlobalConstants.CHANNEL_ID_KEY + "}") { backStackEntry->

                    this@MainActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) { param(FirebaseAnalytics.Param.SCREEN_NAME, "CastScreen"); param(FirebaseAnalytics.Param.SCREEN_CLASS, "CastScreen") }

                    // Back stops the cast, restarts device search, unlocks orientation and returns
                    // to the previous screen.
                    BackHandler(enabled = true) {
                        castViewModel.stop()
                        castViewModel.startSearch()
                        this@MainActivity.requestedOrientation =ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                        navControllerMajamu.popBackStack()
                    }

                   val channelId =   backStackEntry.arguments?.getString(GlobalConstants.CHANNEL_ID_KEY);

                   // Decoding with UTF-8 reverses the encoding done on the cast button and
                   // restores the plain stream URL for CastScreen.
                   val decodedUrl = URLDecoder.decode(channelId, "UTF-8")
                   CastScreen( castViewModel,navControllerMajamu, decodedUrl ?: ""   )
                }


            }
        }




    }


















}


var isUpdateDialogShown = false

/**
 * Compares the session id stored on the device with the one the server reports as active for this
 * user. If the ids differ, or either stored id is missing, it clears the login and session and
 * sends the user to sign-in.
 */
suspend fun verifyCheckSessionUser(
    dataStoreRepository: DataStoreRepositoryImpl,
    navController: NavController,
    context: Context,
    ) {

    // Shows a notice and finishes the host when it is an Activity.
    if (Utils.checkVPN(context)) {
        Toast.makeText(
            context,
            "Operación no permitida",
            Toast.LENGTH_LONG
        ).show()
        // Cerramos la app
        if (context is Activity) {
            context.finish()
        }
    }

        // Connect and write wait at most 20 s each, and a read waits at most 30 s. A new client is
        // built on each call.
        val client = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl(GlobalConstants.URL_BASE_API)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        // Both ids are read as the first value of their flows. An empty string in either one
        // counts as not logged in.
        val uIdUser = runBlocking { dataStoreRepository.getUserId().first() }
        val uSession = runBlocking { dataStoreRepository.getSessionId().first() }

        // With both ids, the server decides. With either id missing, the else branch clears the
        // stored login without a network call.
        if (uIdUser.isNotEmpty() && uSession.isNotEmpty()) {

            val apiService = retrofit.create(ApiService::class.java)
            val response = apiService.checkSession(CheckSessionRequest(uIdUser, uSession))
            // The server reports the currently active session id. A match, for example "abc"
            // against a stored "abc", leaves everything unchanged.
            val validSession = response.active_session

            if(validSession == uSession){
                // returna
                return
            }

            // A different session, such as a sign-in on another device, removes the stored login
            // flag and session before navigating.
            dataStoreRepository.deleteIsLogged()
            dataStoreRepository.deleteSession()
            // popUpTo(0) with inclusive removes every entry, including the start destination, and
            // launchSingleTop keeps a second sign-in entry from stacking on top.
            navController.navigate(GlobalConstants.SIGN_IN) {
                popUpTo(0) {
                    inclusive = true
                }
                launchSingleTop = true
            }
            Toast.makeText(context, "¡Alerta! Inicio de sesión desde otro dispositivo."  ,
                Toast.LENGTH_LONG).show()
            return
        } else {
            // Same clearing and navigation as a mismatch, but without the alert toast.
            dataStoreRepository.deleteIsLogged()
            dataStoreRepository.deleteSession()
            navController.navigate(GlobalConstants.SIGN_IN) {
                popUpTo(0) { inclusive = true } // Borra todo, incluido el inicio
                launchSingleTop = true
            }
        }
}

/**
 * Fetches the profile for the stored user id and saves name, phone, test flag and active flag. It
 * returns early, without a request, when a VPN or proxy is detected.
 */
suspend fun getUserInfoApi(
    dataStoreRepository: DataStoreRepositoryImpl,
    navController: NavController,
    context: Context
    ) {


    if (Utils.checkVPN(context)) {
        Toast.makeText(
            context,
            "Operación no permitida",
            Toast.LENGTH_LONG
        ).show()
        // Cerramos la app
        if (context is Activity) {
            context.finish()
        }
        return
    }

    val client = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
    val retrofit = Retrofit.Builder()
        .baseUrl(GlobalConstants.URL_BASE_API)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    // An empty stored user id skips the request entirely, so nothing is written.
    val uIdUser = runBlocking { dataStoreRepository.getUserId().first() }
    if (uIdUser.isNotEmpty()) {
        val apiService = retrofit.create(ApiService::class.java)
        // The request always sends the fixed plan string "FREE" together with the user id.
        val response = apiService.getUserInfo(
            GetInfoUserRequest(uIdUser, "FREE")
        )
        // A response with an empty id leaves the previously stored profile values untouched.
        if (response.id.isNotEmpty()) {
            dataStoreRepository.saveUserName(response.name)
            dataStoreRepository.savePhone(response.phone)
            dataStoreRepository.saveIsTest(response.isTest)
            dataStoreRepository.saveUserActive(response.active)
        }
    }
}

/**
 * Downloads the settings list, stores each entry's maintenance_free value as a string, and reports
 * through valueMaintenance whether maintenance is on.
 */
suspend fun getSettingsApp(
    dataStoreRepository: DataStoreRepositoryImpl,
    navController: NavController,
    context: Context,
    valueMaintenance: (Boolean) -> Unit,
    ) {
    if (Utils.checkVPN(context)) {
        Toast.makeText(
            context,
            "Operación no permitida",
            Toast.LENGTH_LONG
        ).show()
        // Cerramos la app
        if (context is Activity) {
            context.finish()
        }
        return
    }
        val client = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl(GlobalConstants.URL_BASE_API)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val apiService = retrofit.create(ApiService::class.java)
        // Entries may be null, and null entries are skipped.
        val response: List<Setting?> = apiService.getSettings()
        // Each non-null entry overwrites the stored value and calls the callback, so with several
        // entries the last one decides both.
        response.forEach { setting ->
            setting?.let {

                dataStoreRepository.saveMaintenanceFree(setting.maintenance_free.toString())
                // Only exactly 1 means maintenance. For example, 0 or 2 both report false, while
                // the stored string is "0" or "2".
                valueMaintenance(setting.maintenance_free  == 1)
            }
        }

}

/**
 * Shows a loading panel until the session check for the current channel list finishes, then a
 * one-column grid of the channels whose active_free isn't 0.
 */
@Composable
fun ListChannels(
    channels: List<ChannelModel>,
    paddingValues: PaddingValues,
    isLoading: Boolean,
    dataStoreRepository: DataStoreRepositoryImpl,
    navController: NavController,
    context: Context,
    idCurrentChannel: Int,
    userIsTest: String,
    changeChannel: (Int) -> Unit,
) {
    // Obteniendo el contexto
    val localContext = LocalContext.current

    val COLUMN_COUNT = 1 // Number of columns in the grid
    val GRID_SPACING = 8.dp
    // Stays null until the effect copies channels in, so the grid is empty before the first
    // session check completes.
    var itemList by remember { mutableStateOf<List<ChannelModel>?>(null) }
    // Remembered without a key, so only the isLoading value from the first composition is used.
    // After that, only the effect below sets it to false.
    var loading by remember { mutableStateOf(isLoading) }
    // Use LaunchedEffect to trigger the data loading whenever the channels change
    LaunchedEffect(channels){
        // The effect restarts whenever channels changes and cancels the previous run. With a VPN
        // detected, loading stays true and the activity is finished.
        if (Utils.checkVPN(localContext)) {
            Toast.makeText(
                localContext,
                "Operación no permitida",
                Toast.LENGTH_LONG
            ).show()
            // Cerramos la app
            if (localContext is Activity) {
                localContext.finish()
            }
        } else {
            // The list appears only after verifyCheckSessionUser returns. If that call navigates
            // to sign-in, the assignment still runs afterwards.
            launch {
                verifyCheckSessionUser(dataStoreRepository, navController, localContext)
                itemList = channels
                loading = false
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize(),
    ) {

        Box(modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {

            // While loading is true, the grid isn't composed at all.
            if (loading) {
                CustomLoading(TypeProgress.BoxCompleteProgress(
                    Color.Black,
                    colorIcon = Color.White,
                    message = R.string.loading_channels,
                    colorMessage = Color.White,
                    colorProgress = primary,
                    showIcon = false
                )
                )
            }else{
                // GridCells.Fixed(1) gives a single full-width column with 8 dp side padding.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(COLUMN_COUNT),
                    modifier = Modifier
                        .padding(10.dp),
                    contentPadding = PaddingValues(
                        start = GRID_SPACING,
                        end = GRID_SPACING,
                    ),
                    horizontalArrangement = Arrangement.spacedBy(
                        GRID_SPACING,
                        Alignment.CenterHorizontally
                    ),
                ) {
                    // Filtering happens inside the grid block, so it is redone on each
                    // recomposition. For example, 5 channels with two active_free values of 0 show
                    // 3 cards.
                    itemList?.let { moviesList ->
                        val validList = moviesList.filter {
                            it.active_free != 0
                        }
                        items(validList.size) { index ->
                            MovieItemCard(validList[index], Modifier, idCurrentChannel, changeChannel, navController)
                        }
                    }
                }
            }
        }
    }
}

/**
 * One channel card. Focus reports the channel id, a click opens VideoPlayerActivity with the
 * stream URL, and on phones a cast button navigates to the cast route.
 */
@Composable
fun MovieItemCard(
    item: ChannelModel, modifier: Modifier,
    idCurrentChannel: Int,
    changeChannel: (Int) -> Unit,
    navController: NavController? = null,
    ) {

    val localContext = LocalContext.current
    // Highlighting requires a matching non-zero id on a TV. For example, item 7 with current 7 is
    // highlighted on a TV, while current 0 highlights nothing.
    val isSelected = item.id == idCurrentChannel && idCurrentChannel != 0 && Utils.isTvDevice(localContext)

    // onFocusChanged runs on every focus-state change, gain or loss, so changeChannel receives
    // this card's id each time its focus changes.
    Card(
        modifier = modifier
            .padding(10.dp)
            .onFocusChanged { state ->
                // Notifica el ID del elemento en cada cambio de foco
                changeChannel(item.id)
            }
            .clickable {
                // The player reads the stream URL from the extra named "Key". A screen_view event
                // with the channel name is logged before the activity starts.
                val intent = Intent(localContext, VideoPlayerActivity::class.java)
                intent.putExtra("Key", item.url)
                FirebaseAnalytics.getInstance(localContext).logEvent("screen_view") {
                    param("item_name", item.name)
                }
                localContext.startActivity(intent)
            }
            .then(
                if (isSelected) Modifier.shadow(12.dp, RoundedCornerShape(16.dp)) else Modifier
            ),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(Color.White.copy(alpha = 0.4F)),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 6.dp, // sombra base
        )
    ) {
        Box(
            modifier = Modifier
                .height(140.dp)
                .fillMaxWidth()
            ,
            contentAlignment = Alignment.TopStart
        ) {
            // The logo address is URL_BASE, then the fixed assets path, then the channel's
            // url_brand file name.
            val urlIcon = GlobalConstants.URL_BASE + "assets/icon-channel/" + item.url_brand
            val imagePainter = rememberAsyncImagePainter(model = urlIcon)
            Image(
                painter = imagePainter,
                contentDescription = item.name,
                modifier = Modifier
                    .fillMaxWidth(0.3f)
                    .align(Alignment.Center),
                contentScale = ContentScale.Fit
            )
            // Cast only on a phone: castViewModel, which the Cast route reads, is never made on a TV.
            if (navController != null && !Utils.isTvDevice(localContext)) {
                IconButton(
                    onClick = { navController.navigate(GlobalConstants.CAST + "/" + URLEncoder.encode(item.url, "UTF-8")) },
                    modifier = Modifier.align(Alignment.TopEnd)
                ) {
                    Icon(Icons.Default.Cast, contentDescription = "Proyectar " + item.name, tint = Color.White)
                }
            }
            // Only a TV can be selected and only a phone shows the cast button, so the green
            // overlay and the button never appear on the same card.
            if(isSelected) {
                // Overlay semitransparente verde dentro del card
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            colorGreenBranch.copy(alpha = 0.25f)
                        )
                )
            }
            // Drawn last, so the half-transparent name bar sits above the logo and any overlay at
            // the card's bottom edge.
            Box(
                modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.5f))
                .padding(vertical = 6.dp),
                contentAlignment = Alignment.TopStart

            ) {
                Text(
                    text = item.name,
                    modifier = Modifier
                        .fillMaxWidth()
                    ,
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * Thin separator tinted with onSurface at 8% alpha, with 12 dp padding on every side.
 */
@Composable
fun ListItemDivider() {
    Divider(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 12.dp),
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f)
    )
}
