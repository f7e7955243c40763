package com.bralevia.iptv

import androidx.compose.ui.test.onNodeWithText
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val rule = TestApp.rule()

    @Before
    fun setUp() = TestApp.reset()

    @After
    fun tearDown() = TestApp.finish()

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
        TestApp.waitForText(rule, "Canal Uno")
        rule.onNodeWithText("Entrar").assertDoesNotExist()
    }
}
