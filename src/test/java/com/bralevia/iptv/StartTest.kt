package com.bralevia.iptv

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = TestApp.reset()

    @Test
    fun withoutLoginTheAppOpensOnSignIn() {
        TestApp.launch(rule)
        rule.onNodeWithText("Celular").assertExists()
        rule.onNodeWithText("Entrar").assertExists()
    }
}
