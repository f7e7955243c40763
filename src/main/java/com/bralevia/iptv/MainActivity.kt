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
import com.bralevia.iptv.tools.Utils
import com.bralevia.iptv.viewmodel.CastViewModel
import java.net.SocketException
import java.net.URLDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class MainActivity : ComponentActivity(){
    private var castContext: CastContext? = null
    lateinit var castViewModel: CastViewModel
    lateinit var dataStoreRepository: DataStoreRepositoryImpl
    private var firebaseAnalytics: FirebaseAnalytics? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FirebaseApp.initializeApp(this)
        // Runs on IO so ad SDK setup does not hold up onCreate. This scope is not bound to the
        // activity lifecycle and outlives it.
        CoroutineScope(Dispatchers.IO).launch {
            MobileAds.initialize(this@MainActivity) {    }
        }
       // Initialize Firebase con opciones manuales
         val options = FirebaseOptions.Builder()
             .setApplicationId("YOUR_FIREBASE_APP_ID") // Agrega tu `mobilesdk_app_id`
             .build()

         // The no-argument initializeApp above normally registers the default app, so this branch
         // runs only when that call registered nothing.
         if (FirebaseApp.getApps(this).isEmpty()) {
             FirebaseApp.initializeApp(this, options)
         }


        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // verificar si se ejecuta en un TV
        val service = Service.search(this@MainActivity)
        // castViewModel is assigned only on non-TV devices. The Cast route reads it, so that route
        // must only be reached on a phone.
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
        emptyList<Any>()


        setContent{

            val coroutineScope = rememberCoroutineScope()

            val drawerState = androidx.compose.material.rememberDrawerState(
                initialValue = androidx.compose.material.DrawerValue.Closed
            )
            val showLinkWebSite = remember { mutableStateOf(false) }
            val showLinkWhatsApp = remember { mutableStateOf(false) }
            val showMaintenanceFree = remember { mutableStateOf(false) }
            val navControllerMajamu = rememberNavController()

            // Blocks until the first stored login value arrives. It is not remembered, so it is
            // read again on every recomposition of this block.
            val isLogged = runBlocking {  dataStoreRepository.getDataIsLogged().first() }
            // An empty login value means no session, so the user starts at SignIn.
            val startDestination = if(isLogged.isEmpty() ) "SignIn" else "Dashboard"

            // The Unit key makes this run once when the content first enters composition, not on
            // recomposition.
            LaunchedEffect(Unit) {
                // Only failures thrown directly in this block reach the catches below. Exceptions
                // inside the launched coroutines are not caught here.
                try {

                    val proxyActive = Utils.checkVPN(this@MainActivity);
                    if (proxyActive) {
                        Toast.makeText( this@MainActivity, "Operación no permitida", Toast.LENGTH_LONG).show()
                       // finish() does not leave this block, so the loaders below still start.
                       // lifecycleScope cancels them once the activity is destroyed.
                       finish()
                    }


                    // Carga inicial de la información del usuario y de la configuración
                    lifecycleScope.launch {

                        getUserInfoApi(dataStoreRepository, navControllerMajamu, this@MainActivity)

                        // On the first load, the callback always hides the maintenance modal,
                        // whatever it is passed.
                        getSettingsApp(dataStoreRepository, navControllerMajamu, this@MainActivity ){
                            showMaintenanceFree.value=false
                        }

                    }

                    // Cada 3 minutos se consulta de nuevo la información del usuario
                    lifecycleScope.launch {
                        // This runs 1000 times at 3 minutes each, so refreshes stop after 50
                        // hours.
                        repeat(1000) {
                            delay(180000)
                            Log.e("run timeout userApi", "")
                            getUserInfoApi(dataStoreRepository, navControllerMajamu, this@MainActivity)
                        }
                    }


                    // Cada 30 segundos se verifica la sesión si el usuario está logueado
                    lifecycleScope.launch {
                        // This runs 1000 times at 30 s each, so checks stop after about 8 h 20
                        // min.
                        repeat(1000) {
                            delay(30000)
                                     // The login flag is reread on each tick, so session checks
                                     // pause while logged out.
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

            NavHost(
                navController = navControllerMajamu,
                startDestination = startDestination
            ) {
                composable(route = "SignIn") {


                    // Logged from composition, so it fires on every recomposition of this
                    // destination, not once per visit.
                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) { param(FirebaseAnalytics.Param.SCREEN_NAME, "SignInScreen"); param(FirebaseAnalytics.Param.SCREEN_CLASS, "SignInScreen") }
                    val (infoUpdater, showModalUpdater) =
                        runBlocking { Utils.verifyUpdater() }

                    // Back only logs, so it never leaves SignIn.
                    BackHandler(enabled = true, onBack = { Log.e( "llego Action back", "Clicked back" ) })
                    SignInScreen(navControllerMajamu,dataStoreRepository, showLinkWebSite.value,showLinkWhatsApp.value , showModalUpdater, infoUpdater   )
                }

                composable(route = "Dashboard"  )
                {

                    // Restores free rotation, since the Cast route locks portrait.
                    this@MainActivity.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) { param(FirebaseAnalytics.Param.SCREEN_NAME, "DashboardScreen"); param(FirebaseAnalytics.Param.SCREEN_CLASS, "DashboardScreen") }
                    // Back closes the drawer instead of popping the Dashboard.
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
                        navControllerDrawer = drawerState,
                        showModalUpdater =showModalUpdater,
                        act=this@MainActivity,
                        showSettingsModal=showMaintenanceFree,
                        infoUpdater=infoUpdater,
                        verifyInitApi={

                                    lifecycleScope.launch {
                                        // Here the modal follows the value the settings call
                                        // reports.
                                        getSettingsApp(dataStoreRepository, navControllerMajamu,  this@MainActivity){
                                            showMaintenanceFree.value=it
                                        }

                                    }

                        },
                        showSettingsModalFlag=showMaintenanceFree.value

                    )
                }

               // The channel URL travels as an encoded path segment and is decoded below.
               composable(route = "Cast/{channelId}") { backStackEntry->

                    this@MainActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) { param(FirebaseAnalytics.Param.SCREEN_NAME, "CastScreen"); param(FirebaseAnalytics.Param.SCREEN_CLASS, "CastScreen") }

                    // This handler consumes back, so the Cast screen is not popped here. It stops
                    // the cast, restarts device search and unlocks orientation.
                    BackHandler(enabled = true) {
                        castViewModel.stop()
                        castViewModel.startSearch()
                        this@MainActivity.requestedOrientation =ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    }

                   val channelId =   backStackEntry.arguments?.getString("channelId");

                   val decodedUrl = URLDecoder.decode(channelId, "UTF-8")
                   CastScreen( castViewModel,navControllerMajamu, decodedUrl ?: ""   )
                }


            }
        }




    }


















}
