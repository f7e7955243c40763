/*
 * Casts Canal Uno from the dashboard to a fake Samsung TV and a fake Chromecast. Both TVs are
 * named through system properties set before each test and cleared after it. Each test checks the
 * url that reaches the TV, then pauses and stops the cast and checks the player state after each
 * step. Stopping must bring the cast screen back to its searching text.
 */
package com.bralevia.iptv

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.samsung.multiscreen.Service
import com.samsung.multiscreen.VideoPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test

class CastTest : AppTest() {
    /**
     * Text the cast screen shows while searching; stopping a cast must bring it back.
     */
    private val searching = "Buscando televisores disponibles para la proyección"

    @Before
    fun nameOneTvOfEachKind() {
        // Set before launch so the fake discovery lists one TV of each kind. Cleared in the @After
        // so later tests in the same JVM see no TVs.
        System.setProperty("iptv.samsung.tvs", "Sala")
        System.setProperty("iptv.chromecasts", "Cocina")
    }

    @After
    fun forgetTheTvs() {
        System.clearProperty("iptv.samsung.tvs")
        System.clearProperty("iptv.chromecasts")
    }

    /** From Canal Uno's cast icon, taps the TV of this name once the cast screen lists it. */
    private fun castCanalUnoTo(tv: String) {
        TestApp.storeLogin("3001234567")
        TestApp.launch(rule)
        waitForText("Canal Uno")
        rule.onNodeWithContentDescription("Proyectar Canal Uno").performClick()
        waitForText(tv)
        // A TV being listed does not replace the searching text.
        rule.onNodeWithText(searching).assertExists()
        rule.onNodeWithText(tv).performClick()
        // Waits up to 5 s for a node described as "Detener" to appear after the tap.
        rule.waitUntil(5000) { rule.onAllNodesWithContentDescription("Detener").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aChannelIsCastToTheTvTappedPausedAndStopped() {
        castCanalUnoTo("Sala")
        val player = Service.get("Sala").videoPlayer
        // The stream url of Canal Uno on the test server is what the TV received.
        assertEquals(TestApp.server.baseUrl() + "stream/demo/index.m3u8", player.url)
        assertEquals(VideoPlayer.State.PLAYING, player.state)
        rule.onNodeWithText("Samsung TV").assertExists()

        // "Localized description" is the content description of the play/pause control; here it
        // pauses the playing TV.
        rule.onNodeWithContentDescription("Localized description").performClick()
        assertEquals(VideoPlayer.State.PAUSED, player.state)

        rule.onNodeWithContentDescription("Detener").performClick()
        waitForText(searching)
        assertEquals(VideoPlayer.State.STOPPED, player.state)
    }

    @Test
    fun aChannelIsCastToAChromecastPausedAndStopped() {
        castCanalUnoTo("Cocina")
        val sessions = CastContext.getSharedInstance(ApplicationProvider.getApplicationContext()).sessionManager
        val client = sessions.currentCastSession.remoteMediaClient
        assertEquals(TestApp.server.baseUrl() + "stream/demo/index.m3u8", client.mediaInfo!!.contentId)
        assertEquals(MediaInfo.STREAM_TYPE_LIVE, client.mediaInfo!!.streamType)
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, client.playerState)
        rule.onNodeWithText("Chromecast").assertExists()

        rule.onNodeWithContentDescription("Localized description").performClick()
        assertEquals(MediaStatus.PLAYER_STATE_PAUSED, client.playerState)

        rule.onNodeWithContentDescription("Detener").performClick()
        waitForText(searching)
        assertEquals(MediaStatus.PLAYER_STATE_IDLE, client.playerState)
        // No session is left, since endCast unselects the Chromecast route.
        assertNull(sessions.currentCastSession)
    }
}
