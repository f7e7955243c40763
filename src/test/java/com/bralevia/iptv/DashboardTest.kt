/*
 * Drives the dashboard through the UI against the test server and the stored login. The tests
 * cover the channel list, the drawer with its about and log-out dialogs, the maintenance and
 * payment screens, and the updater. The maintenance test edits the settings file the server reads
 * and restores it in a finally block. The drawer is opened through the only clickable node with an
 * empty content description.
 */
package com.bralevia.iptv

import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescriptionExactly
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DashboardTest : AppTest() {
    private fun waitUntilGone(text: String) =
        TestApp.waitFor(rule) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /**
     * Returns the launched app controller so tests can drive its lifecycle.
     */
    private fun openDashboard() = TestApp.run {
        storeLogin("3001234567")
        launch(rule).also { waitForText("Canal Uno") }
    }

    private fun openDrawer() {
        rule.onNode(hasClickAction() and hasContentDescriptionExactly("")).performClick()
        waitForText("Sobre nosotros")
    }

    @Test
    fun theUsersActiveChannelsAreListed() {
        val app = openDashboard()
        rule.onNodeWithText("Canal Dos").assertExists()
        rule.onNodeWithText("Canal Tres").assertDoesNotExist()

        // Coming back to the screen redraws it without fetching the list again.
        TestApp.waitFor(rule) { runBlocking { TestApp.repository.getMaintenanceFree().first() } == "0" }
        // A lambda, so each call recounts the logged requests and counts before and after can be
        // compared.
        val channelRequests = { TestApp.server.requestLog().count { it == "POST /api/get-channels-categories" } }
        val loaded = channelRequests()
        // Runs the whole pause, stop, start, resume sequence. Equal counts afterwards show that
        // the channel list was not requested again.
        app.pause().stop().start().resume()
        rule.waitForIdle()
        rule.onNodeWithText("Canal Uno").assertExists()
        assertEquals(loaded, channelRequests())
    }

    @Test
    fun theDrawerShowsTheUserAndTheAboutDialog() {
        openDashboard()
        openDrawer()
        rule.onNodeWithText("activo@example.com").assertExists()
        rule.onNodeWithText("1.0.2").assertExists()
        rule.onNodeWithText("Sobre nosotros").performClick()
        // Read from resources so the check follows the string resource.
        val about = ApplicationProvider.getApplicationContext<android.content.Context>().getString(R.string.description_about_me)
        waitForText(about)
        rule.onNodeWithText("Aceptar").performClick()
        waitUntilGone(about)
    }

    @Test
    fun logOutAsksThenReturnsToSignIn() {
        openDashboard()
        openDrawer()
        rule.onNodeWithText("Salir").performClick()
        waitForText("¿Deseas cerrar la sesión?")
        rule.onNodeWithText("Cancelar").performClick()
        rule.onNodeWithText("¿Deseas cerrar la sesión?").assertDoesNotExist()
        openDrawer()
        rule.onNodeWithText("Salir").performClick()
        waitForText("¿Deseas cerrar la sesión?")
        rule.onNodeWithText("Aceptar").performClick()
        waitForText("Entrar")
        // Logging out leaves the logged flag empty.
        runBlocking { assertEquals("", TestApp.repository.getDataIsLogged().first()) }
    }

    @Test
    fun maintenanceAndAnInactiveAccountShowInPlaceOfTheChannels() {
        val settings = File(TestApp.dataDir, "settings.json")
        val saved = settings.readText()
        // The replace must match the exact spacing in the file. Otherwise the text is unchanged
        // and the wait for the maintenance title times out.
        settings.writeText(saved.replace("\"maintenance_free\": 0", "\"maintenance_free\": 1"))
        try {
            TestApp.storeLogin("3001234567")
            TestApp.launch(rule)
            waitForText("Servicio en mantenimiento")
            rule.onNodeWithText("Canal Uno").assertDoesNotExist()
            // Restored before Retry, so the retry finds maintenance off and shows the channels.
            settings.writeText(saved)
            rule.onNodeWithText("Reintentar").performClick()
            waitForText("Canal Uno")
        } finally {
            // Runs even if an assertion fails, so later tests read the original settings.
            settings.writeText(saved)
        }

        // With user 2 stored as inactive and maintenance at "0", both flags are false, so
        // MaintenanceScreen shows the payment reminder.
        TestApp.finish()
        runBlocking {
            TestApp.repository.saveUserId("2")
            TestApp.repository.saveUserActive("0")
            TestApp.repository.saveMaintenanceFree("0")
        }
        TestApp.launch(rule)
        waitForText("Regularice su pago")
    }

    @Test
    fun theUpdaterDownloadsTheApkAndHandsItToTheInstaller() {
        openDashboard()
        waitForText("Actualización disponible")
        rule.onNodeWithText("ACEPTAR").performClick()
        var install: Intent? = null
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        // nextStartedActivity takes one intent per call, so each poll looks at the next started
        // activity until a VIEW intent turns up.
        TestApp.waitFor(rule) { install = app.nextStartedActivity; install?.action == Intent.ACTION_VIEW }
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertEquals("com.bralevia.iptv.update.provider", install!!.data!!.authority)
        waitForText("Descarga completa")
        rule.onNodeWithText("Volver").performClick()
        waitUntilGone("Descarga completa")
    }
}
