package com.bralevia.iptv

import android.content.Intent
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.bralevia.iptv.datastore.DataStoreRepositoryImpl
import com.bralevia.iptv.datastore.datastore
import com.bralevia.iptv.stubserver.StubServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The server replacement, started once on a free port over a copy of its data, and the app's store. */
object TestApp {
    val dataDir: File by lazy {
        createTempDir("server-data").also { File("stubs/server-data").copyRecursively(it, overwrite = true) }
    }

    val server: StubServer by lazy {
        StubServer.start(0, dataDir).also { System.setProperty("iptv.url.base", it.baseUrl()) }
    }

    val repository: DataStoreRepositoryImpl
        get() = DataStoreRepositoryImpl(ApplicationProvider.getApplicationContext())

    /** Clears what an earlier test stored and makes sure the server runs. */
    fun reset() {
        server
        runBlocking { ApplicationProvider.getApplicationContext<android.content.Context>().datastore.edit { it.clear() } }
    }

    /** Stores a login as a successful sign-in of this user does. */
    fun storeLogin(userId: String, phone: String, session: String) = runBlocking {
        repository.saveDataStoreSession(session)
        repository.saveUserId(userId)
        repository.savePhone(phone)
        repository.saveUserActive("1")
        repository.saveIsTest("0")
        repository.saveDataIsLogged("true")
    }

    /** Starts the app as the launcher does: SplashActivity, then the MainActivity that it starts. */
    fun launch(rule: ComposeTestRule): ActivityController<MainActivity> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        rule.waitUntil(5000) { next = shadowOf(splash).peekNextStartedActivity(); next != null }
        return Robolectric.buildActivity(MainActivity::class.java, next).setup()
    }
}
