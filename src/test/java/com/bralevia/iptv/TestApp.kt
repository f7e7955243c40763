/*
 * Shared plumbing for the app's tests: a lazily started server replacement over a temporary copy
 * of stubs/server-data, and a compose rule with no activity of its own. It also has helpers that
 * sign a phone in over HTTP and write the answer into the app's DataStore, and helpers that drive
 * SplashActivity into MainActivity and tear it down again. The first access to server also sets
 * the system property iptv.url.base, so reset or another server access has to come before anything
 * that reads that property. start records its controller in started so that finish can destroy it
 * before the next test.
 */
package com.bralevia.iptv

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.datastore.preferences.core.edit
import androidx.mediarouter.media.MediaRouter
import androidx.test.core.app.ApplicationProvider
import com.bralevia.iptv.datastore.DataStoreRepositoryImpl
import com.bralevia.iptv.datastore.datastore
import com.bralevia.iptv.stubserver.StubServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The server replacement, started once on a free port over a copy of its data, and the app's store. */
object TestApp {
    /**
     * Made once per JVM on first use. The relative path stubs/server-data resolves against the
     * working directory, so runs must start from the project root.
     */
    val dataDir: File by lazy {
        createTempDir("server-data").also { File("stubs/server-data").copyRecursively(it, overwrite = true) }
    }

    val server: StubServer by lazy {
        // Port 0 asks the system for any free port, and baseUrl reads back the port actually
        // bound.
        StubServer.start(0, dataDir).also { System.setProperty("iptv.url.base", it.baseUrl()) }
    }

    /** A rule that sees the app's screens, with their effects on the main thread as in the app. */
    @OptIn(ExperimentalTestApi::class)
    fun rule(): ComposeTestRule = createEmptyComposeRule(Dispatchers.Main)

    /**
     * A getter, so every access builds a new DataStoreRepositoryImpl over the application context;
     * each save in storeLogin uses its own instance.
     */
    val repository: DataStoreRepositoryImpl
        get() = DataStoreRepositoryImpl(ApplicationProvider.getApplicationContext())

    /** Clears what an earlier test stored and makes sure the server runs. */
    fun reset() {
        // This bare reference only forces the lazy server, and with it the system property, into
        // existence.
        server
        // Removes every preference and waits for the edit to finish, so the next launch sees an
        // empty store.
        runBlocking { ApplicationProvider.getApplicationContext<android.content.Context>().datastore.edit { it.clear() } }
    }

    /** Posts a JSON body to the server replacement and returns its JSON answer. */
    fun post(path: String, body: String): JsonObject {
        val connection = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toByteArray()) }
        // The status code is not checked. HttpURLConnection's inputStream throws IOException for
        // error statuses such as the server's 404.
        return JsonParser.parseString(connection.inputStream.bufferedReader().readText()).asJsonObject
    }

    /** Signs this phone in at the server, as a device does, and returns the server's answer. */
    fun signInAtServer(phone: String): JsonObject {
        // The first call carries no otp, so the server generates a code and its answer is
        // discarded. The second call sends the same phone with that code, read back through
        // lastOtp.
        post("api/signin", """{"phone":"$phone"}""")
        return post("api/signin", """{"phone":"$phone","otp":"${server.lastOtp(phone)}"}""")
    }

    /** Signs this phone in at the server and stores the login as the app does on success. */
    fun storeLogin(phone: String) = runBlocking {
        val login = signInAtServer(phone)
        // Every field is read with asString, even where the answer holds a number; Gson turns a
        // numeric user_id of 7 into "7".
        repository.saveDataStoreSession(login.get("session_id").asString)
        repository.saveUserId(login.get("user_id").asString)
        repository.saveUserName(login.get("name").asString)
        repository.saveEmail(login.get("email").asString)
        repository.savePhone(phone)
        repository.saveIsTest(login.get("isTest").asString)
        repository.saveUserActive(login.get("active").asString)
        repository.saveDataIsLogged("true")
    }

    /**
     * Lets the app run (main looper, frames, the server's answers) until the condition holds.
     * The rule's own waitUntil does not recompose the app's screens between its checks.
     */
    fun waitFor(rule: ComposeTestRule, timeoutMillis: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            // Each round runs pending main-looper work and recomposition before checking. A
            // condition that never holds makes check throw IllegalStateException once
            // timeoutMillis have passed; at the default that is at most about 500 polls 20 ms
            // apart.
            rule.waitForIdle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "Condition still not satisfied after $timeoutMillis ms" }
            Thread.sleep(20)
        }
    }

    /**
     * Uses onAllNodes, so zero or several matches are both fine to inspect; the wait ends as soon
     * as at least one node shows the text.
     */
    fun waitForText(rule: ComposeTestRule, text: String) =
        waitFor(rule) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The last controller built by start, kept only so finish can tear it down; the SplashActivity
     * built in launch is never stored here.
     */
    private var started: ActivityController<out Activity>? = null

    /** Starts the app as the launcher does: SplashActivity, then the MainActivity that it starts. */
    fun launch(rule: ComposeTestRule): ActivityController<MainActivity> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        // peekNextStartedActivity returns the Intent the splash asked to start without consuming
        // it. The wait fails after 5000 ms if the splash starts nothing.
        rule.waitUntil(5000) { next = shadowOf(splash).peekNextStartedActivity(); next != null }
        // The splash's own Intent is reused, so its extras reach MainActivity. next is non-null
        // here because waitUntil only returns once the lambda saw a non-null Intent.
        return start(MainActivity::class.java, next!!)
    }

    /**
     * setup runs create, start, postCreate, resume and visible, so the activity is resumed when
     * this returns.
     */
    fun <T : Activity> start(type: Class<T>, intent: Intent): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { started = it }

    /**
     * Destroys the started activity and runs what it left on the main looper, so that no store
     * update of its coroutines is cut off halfway (that would block the store for the next test).
     * Robolectric resets the platform's MediaRouter after each test, so androidx's over it goes too.
     */
    fun finish() {
        // With no started activity the chain does nothing, and clearing started makes a second
        // finish a no-op.
        started?.pause()?.stop()?.destroy()
        started = null
        shadowOf(Looper.getMainLooper()).idle()
        MediaRouter.resetGlobalRouter()
    }
}
