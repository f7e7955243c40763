/*
 * Checks which first screen a launch chooses: the sign-in form with its phone field when no login
 * is stored, and the channel list with no sign-in button after TestApp.storeLogin has saved a
 * session.
 */
package com.bralevia.iptv

import androidx.compose.ui.test.onNodeWithText
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun withoutLoginTheAppOpensOnSignIn() {
        TestApp.launch(rule)
        rule.onNodeWithText("Celular").assertExists()
        rule.onNodeWithText("Entrar").assertExists()
    }

    @Test
    fun withAStoredLoginTheAppOpensOnTheDashboard() {
        TestApp.storeLogin("3001234567")
        TestApp.launch(rule)
        waitForText("Canal Uno")
        rule.onNodeWithText("Entrar").assertDoesNotExist()
    }
}
