package com.bralevia.iptv

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.samsung.multiscreen.Service
import com.samsung.multiscreen.VideoPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class CastTest : AppTest() {
    private val searching = "Buscando televisores disponibles para la proyección"

    @Before
    fun nameOneTv() {
        System.setProperty("iptv.samsung.tvs", "Sala")
    }

    @After
    fun forgetTheTv() {
        System.clearProperty("iptv.samsung.tvs")
    }

    @Test
    fun aChannelIsCastToTheTvTappedPausedAndStopped() {
        TestApp.storeLogin("3001234567")
        TestApp.launch(rule)
        waitForText("Canal Uno")
        rule.onNodeWithContentDescription("Proyectar Canal Uno").performClick()
        waitForText("Sala")
        rule.onNodeWithText(searching).assertExists()

        rule.onNodeWithText("Sala").performClick()
        val player = Service.get("Sala").videoPlayer
        rule.waitUntil(5000) { rule.onAllNodesWithContentDescription("Detener").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(TestApp.server.baseUrl() + "stream/demo/index.m3u8", player.url)
        assertEquals(VideoPlayer.State.PLAYING, player.state)
        rule.onNodeWithText("Samsung TV").assertExists()

        rule.onNodeWithContentDescription("Localized description").performClick()
        assertEquals(VideoPlayer.State.PAUSED, player.state)

        rule.onNodeWithContentDescription("Detener").performClick()
        waitForText(searching)
        assertEquals(VideoPlayer.State.STOPPED, player.state)
    }
}
