/*
 * Starts VideoPlayerActivity with a stream url under the "Key" extra and checks what the test
 * server logs or what toast appears. One test opens the player from a channel tap, one pauses it
 * before its ad can show, and one points it at a missing stream. waitFor runs the main looper and
 * moves the clock on every poll, so the player's delayed work comes due.
 */
package com.bralevia.iptv

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PlayerTest : AppTest() {
    /**
     * Waits, running the main looper (the player's threads post their events there) and moving the
     * clock on, so that the player's delayed work (load retries, error checks) comes due.
     */
    private fun waitFor(millis: Long, condition: () -> Boolean) =
        rule.waitUntil(millis) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); condition() }

    @Test
    fun tappingAChannelPlaysItsStreamWithTheUsersToken() {
        TestApp.storeLogin("3001234567")
        val main = TestApp.launch(rule).get()
        waitForText("Canal Uno")
        rule.onNodeWithText("Canal Uno").performClick()

        val intent = shadowOf(main).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, intent.component?.className)
        // The channel tap hands the stream url to the player in the "Key" extra.
        assertEquals(TestApp.server.baseUrl() + "stream/demo/index.m3u8", intent.getStringExtra("Key"))

        TestApp.start(VideoPlayerActivity::class.java, intent)
        // The server answers "ok" only to the daily token of the user named in the x-user header.
        waitFor(10000) { "ok /stream/demo/index.m3u8 user=1" in TestApp.server.streamLog() }
    }

    @Test
    fun anAdThatCannotBeShownStillOpensThePlayer() {
        TestApp.storeLogin("3001234567")
        val intent = Intent().putExtra("Key", TestApp.server.baseUrl() + "stream/demo/index.m3u8")
        // Stream requests so far. drop(played) then makes only this test's requests count.
        val played = TestApp.server.streamLog().size
        // The ad is ready only once the player's window has lost the foreground, so it cannot be shown.
        val player = TestApp.start(VideoPlayerActivity::class.java, intent).pause()
        waitFor(10000) { "ok /stream/demo/index.m3u8 user=1" in TestApp.server.streamLog().drop(played) }
        player.resume()
    }

    @Test
    fun aStreamThatFailsEveryAttemptShowsTheRetryLimitMessage() {
        TestApp.storeLogin("3001234567")
        val intent = Intent().putExtra("Key", TestApp.server.baseUrl() + "stream/demo/missing.m3u8")
        TestApp.start(VideoPlayerActivity::class.java, intent)
        waitFor(30000) { ShadowToast.getTextOfLatestToast() != null }
        // The message names four attempts.
        assertEquals("No se pudo reproducir el video después de 4 intentos.", ShadowToast.getTextOfLatestToast())
    }
}
