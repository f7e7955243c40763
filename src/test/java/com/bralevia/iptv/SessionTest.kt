/*
 * Checks session rules through the UI: a sign-in elsewhere logs this device out, a VPN makes the
 * app refuse and finish, and on a TV focus marks the current channel card. Stored values are read
 * by taking the first value of a repository flow in runBlocking. The TV test draws the window into
 * a bitmap, which needs the NATIVE graphics mode, and samples card pixels to tell whether the
 * highlight shows.
 */
package com.bralevia.iptv

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.pressKey
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.bralevia.iptv.datastore.DataStoreRepositoryImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class SessionTest : AppTest() {
    private fun service(name: String) =
        ApplicationProvider.getApplicationContext<Context>().getSystemService(name)

    private fun until(condition: () -> Boolean) = TestApp.waitFor(rule, condition = condition)

    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Blocks until the flow from the given repository getter yields its first value.
     */
    private fun stored(read: suspend DataStoreRepositoryImpl.() -> Flow<String>) = runBlocking { TestApp.repository.read().first() }

    @Test
    fun aSignInOnAnotherDeviceLogsThisOneOut() {
        TestApp.storeLogin("3001234567")
        // Blanked so the later check proves the start-up refresh wrote the server's name.
        runBlocking { TestApp.repository.saveUserName("") }
        TestApp.launch(rule)
        until { shown("Canal Uno") }
        // The start-up refresh stores the server's user info and settings.
        until { stored { getUserName() } == "Usuario Activo" && stored { getMaintenanceFree() } == "0" }

        // A new sign-in at the server for the same phone, as if from another device.
        TestApp.signInAtServer("3001234567")
        // Moves the main looper's clock 31 s on so delayed work due in that time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        until { ShadowToast.showedToast("¡Alerta! Inicio de sesión desde otro dispositivo.") }
        until { shown("Entrar") }
        assertEquals("", stored { getDataIsLogged() })
    }

    @Test
    fun withAVpnTheAppRefusesAndFinishes() {
        // Builds a connected VPN network info and registers it with the shadow connectivity
        // manager before launch.
        val vpn = ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED)
        shadowOf(service(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .setNetworkInfo(ConnectivityManager.TYPE_VPN, vpn)
        val activity = TestApp.launch(rule).get()
        until { ShadowToast.showedToast("Operación no permitida") }
        assertTrue(activity.isFinishing)
    }

    /**
     * Set in the TV test before highlighted uses it.
     */
    private lateinit var activity: Activity

    /** Whether the channel's card is drawn with the green overlay (its plain colour is grey). */
    private fun highlighted(name: String): Boolean {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val card = rule.onNodeWithText(name).fetchSemanticsNode().boundsInWindow
        // Samples a pixel 20 px in from the card's top-left corner. Green must exceed blue by more
        // than 32: a grey of (128, 128, 128) gives 0 and counts as plain.
        val pixel = bitmap.getPixel(card.left.toInt() + 20, card.top.toInt() + 20)
        return Color.green(pixel) - Color.blue(pixel) > 32
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @OptIn(ExperimentalTestApi::class)
    fun onATvFocusMarksTheCurrentChannel() {
        shadowOf(service(Context.UI_MODE_SERVICE) as UiModeManager)
            .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        // Touch mode off so focus is drawn.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false) // D-pad, as on a TV
        TestApp.storeLogin("3001234567")
        activity = TestApp.launch(rule).get()
        until { shown("Canal Uno") }
        // The update notice must not show on a TV.
        rule.onNodeWithText("Nueva version disponible.").assertDoesNotExist()

        rule.onNodeWithText("Canal Uno").performSemanticsAction(SemanticsActions.RequestFocus)
        until { highlighted("Canal Uno") }
        assertTrue(!highlighted("Canal Dos"))
        // D-pad down moves focus to the next card.
        rule.onRoot().performKeyInput { pressKey(Key.DirectionDown) }
        until { highlighted("Canal Dos") }
        assertTrue(!highlighted("Canal Uno"))

        // With the drawer open the list is emptied.
        rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).onFirst().performClick()
        until { !shown("Canal Uno") && !shown("Canal Dos") }
    }
}
