/*
 * Covers sign-in and registration through the UI against the test server. After a phone is sent,
 * the test reads the server's last code for it and types it, or a wrong one, digit by digit into
 * the last four editable fields. Tests check the dashboard, the stored login values, the toasts
 * for refused phones and the checks on a malformed phone.
 */
package com.bralevia.iptv

import android.os.Looper
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SignInTest : AppTest() {
    /**
     * Compares only the latest toast, so an earlier one cannot satisfy the wait.
     */
    private fun waitForToast(text: String) = TestApp.waitFor(rule) { ShadowToast.getTextOfLatestToast() == text }

    private fun typeCode(phone: String, wrong: Boolean = false) {
        waitForText("Ingresa el código de verificación")
        val right = TestApp.server.lastOtp(phone)
        // The wrong code is any four digits other than the right one: "2020" when the right code
        // is "1010", otherwise "1010". For example, a right code of "4821" gives "1010".
        val code = if (!wrong) right else if (right == "1010") "2020" else "1010"
        val fields = rule.onAllNodes(hasSetTextAction())
        val count = fields.fetchSemanticsNodes().size
        // The four code fields are the last editable nodes; with 5 fields, digits go to indices 1
        // to 4.
        code.forEachIndexed { index, digit -> fields[count - 4 + index].performTextInput(digit.toString()) }
    }

    private fun sendPhone(phone: String) {
        rule.onNodeWithText("Celular").performTextInput(phone)
        rule.onNodeWithText("Entrar").performClick()
    }

    private fun register(name: String, email: String, phone: String) {
        rule.onNodeWithText("Registrarse").performClick()
        rule.onNodeWithText("Nombres y apellidos").performTextInput(name)
        rule.onNodeWithText("Correo electrónico").performTextInput(email)
        rule.onNodeWithText("Celular").performTextInput(phone)
        rule.onNodeWithText("Entrar").performClick()
    }

    @Test
    fun signInWithTheCodeOpensTheDashboard() {
        TestApp.launch(rule)
        sendPhone("3001234567")
        typeCode("3001234567")
        waitForText("Canal Uno")
        runBlocking {
            assertEquals("true", TestApp.repository.getDataIsLogged().first())
            assertEquals("1", TestApp.repository.getUserId().first())
            // A check with an empty session id returns the server's active session, which must
            // equal the id stored at sign-in.
            assertEquals(
                TestApp.post("api/checkSessionFree", """{"user_id":"1","session_id":""}""").get("active_session").asString,
                TestApp.repository.getSessionId().first()
            )
        }
    }

    @Test
    fun anAdThatCannotBeShownAfterSignInStillOpensTheDashboard() {
        val app = TestApp.launch(rule)
        sendPhone("3001234567")
        typeCode("3001234567")
        // Requests so far, so only the channel request made after the pause counts.
        val requests = TestApp.server.requestLog().size
        // The app has lost the foreground by the time the ad is ready, so the ad cannot be shown.
        app.pause()
        rule.waitUntil(10000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            "POST /api/get-channels-categories" in TestApp.server.requestLog().drop(requests)
        }
        app.resume()
        waitForText("Canal Uno")
    }

    @Test
    fun registrationSendsACodeThatLogsTheNewUserIn() {
        TestApp.launch(rule)
        register("Ana Maria Rojas", "ana@example.com", "3107654321")
        typeCode("3107654321")
        waitForText("Canal Uno")
        runBlocking { assertEquals("Ana Maria Rojas", TestApp.repository.getUserName().first()) }
    }

    @Test
    fun aMalformedPhoneIsMarkedAndCannotBeSent() {
        TestApp.launch(rule)
        // A number that the screen marks invalid while disabling the button.
        rule.onNodeWithText("Celular").performTextInput("4001234567")
        rule.onNodeWithText("Número inválido.").assertExists()
        rule.onNodeWithText("Entrar").assertIsNotEnabled()
        // An eleventh digit is not taken, so the number checked is the one shown.
        rule.onNodeWithContentDescription("Borrar").performClick()
        // Eleven digits are typed but only ten are kept, giving a valid number.
        rule.onNodeWithText("Celular").performTextInput("30012345678")
        rule.onNodeWithText("Número inválido.").assertDoesNotExist()
        rule.onNodeWithText("Entrar").assertIsEnabled()
    }

    /** The wrong code holds zeros, so this also shows that a zero can be typed and sent. */
    @Test
    fun aWrongCodeIsRefusedAndTheButtonWaits() {
        TestApp.launch(rule)
        sendPhone("3001234567")
        // Right after a send, the resend button shows a countdown and is disabled.
        rule.onNodeWithText("Reintenta en", substring = true).assertIsNotEnabled()
        typeCode("3001234567", wrong = true)
        waitForToast("Código invalido")
        waitForText("El código OTP es inválido")
    }

    @Test
    fun inactiveUnknownAndRegisteredPhonesAreTold() {
        TestApp.launch(rule)
        sendPhone("3009999999")
        waitForToast("Tu cuenta está inactiva.")
        // Each case runs in a fresh launch, so the next phone starts from an empty screen.
        TestApp.finish()
        TestApp.launch(rule)
        sendPhone("3000000001")
        waitForToast("Este número no está en nuestra base de datos.")
        TestApp.finish()
        TestApp.launch(rule)
        register("Pedro Perez Gil", "pedro@example.com", "3001234567")
        waitForToast("Ya existe un registro con este número.")
    }
}
