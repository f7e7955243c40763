/*
 * Shows the system splash on Android 12 and later, then opens MainActivity and closes itself.
 */
package com.bralevia.iptv

import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import com.jakewharton.threetenabp.AndroidThreeTen

class SplashActivity : ComponentActivity() {

    private var keepOnScreenCondition: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sets up the ThreeTen backport's time-zone data for this process.
        AndroidThreeTen.init(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val splashScreen = installSplashScreen()
            // The splash stays visible while the flag is true.
            splashScreen.setKeepOnScreenCondition(condition = { keepOnScreenCondition })
        }

        val mainActivity = this

        // A background thread clears the flag, starts MainActivity, then finishes this activity.
        Thread {
            keepOnScreenCondition = false

            val startMainActivityIntent = Intent(mainActivity, MainActivity::class.java)

            startActivity(startMainActivityIntent)

            finish()
        }.start()
    }
}
