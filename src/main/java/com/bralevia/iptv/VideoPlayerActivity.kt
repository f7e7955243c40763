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

class VideoPlayerActivity : FragmentActivity() {

    //CON ADS
    lateinit var dataStoreRepository: DataStoreRepositoryImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inicialización de DataStoreRepository
        dataStoreRepository = DataStoreRepositoryImpl(this)
        // These are read once at creation, so later changes are not seen by this instance.
        val userId =
            runBlocking { dataStoreRepository.getUserId().first() }
        val userIsTest =
            runBlocking { dataStoreRepository.getIsTest().first() }

        //CON ADS
        //######################################## Comprueba periódicamente el estado isLogged; si está vacío cierra la actividad.
        lifecycleScope.launch {
            // This polls at most 1000 times at 20 s intervals, about 5.5 hours (1000 × 20 s =
            // 20000 s), and stops with lifecycleScope when the activity is destroyed.
            for (x in 1..1000) {
                delay(20000)//20 seg.
                val isLogged = runBlocking { dataStoreRepository.getDataIsLogged().first() }
                if (isLogged.isEmpty()) {
                    finish()
                }
            }
        }

        //CON ADS
        setContent {
            // This runs on each recomposition of the root and again in onResume; the isFinishing
            // check skips the UI once finish has been called.
            checkAndCloseOnVPN(this)
            if (!isFinishing) {
                MaterialTheme {
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = Color.Black
                    ) {
                        // If the "Key" extra is absent, toString() turns null into the text
                        // "null".
                        setPassedString(intent.getStringExtra("Key").toString())//senal.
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
        val adLoaded = remember { mutableStateOf<InterstitialAd?>(null) }
        val goToPlayer = remember { mutableStateOf(false) }

        //*************************************************** ADS
        LaunchedEffect(Unit) {
            InterstitialAd.load(context,
                if (userIsTest == "1") "ca-app-pub-3940256099942544/1033173712" else "ca-app-pub-0000000000000000/0000000000",
                AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        adLoaded.value = ad
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.e("llego ADS_ERROR1", "Error message: " + adError.message)
                        Log.e("llego ADS_ERROR2", "Error code: " + adError.code)
                        // A load failure goes straight to the player, so playback does not depend
                        // on an ad.
                        goToPlayer.value = true
                    }
                })
        }

        // Muestra el anuncio cuando se ha cargado.
        LaunchedEffect(adLoaded.value) {
            adLoaded.value?.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Log.e("llego DISMISSED_ADS", "Ad was dismissed.")
                        // Set the ad to null so it is not shown a second time.
                        adLoaded.value = null
                        goToPlayer.value = true
                    }
                }

            //***************************************************** ADS END
            adLoaded.value?.show(context as Activity)
        }

        //********************************** Go to Player.
        if (goToPlayer.value) {
            // The player is composed only after the ad is dismissed or fails to load, never while
            // the ad is on screen.
            Player(userId)
        }
    }

    override fun onResume() {
        super.onResume()
        checkAndCloseOnVPN(this)
    }

    //comprobar VPN
    private fun checkAndCloseOnVPN(context: Context) {
        val proxyActive = Utils.checkVPN(context)//returns true if VPN
        if (proxyActive) {
            Toast.makeText(context, "Operación no permitida", Toast.LENGTH_LONG).show()
            finish()
        }
    }
}
