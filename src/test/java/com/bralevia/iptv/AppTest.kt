/*
 * Base for the Robolectric UI tests. JUnit runs resetApp before and finishApp after every test,
 * around the screen rule that TestApp builds.
 */
package com.bralevia.iptv

import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What every test of the app shares: the screen rule, a clean store, the server, the clean-up. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val rule = TestApp.rule()

    @Before
    fun resetApp() = TestApp.reset()

    @After
    fun finishApp() = TestApp.finish()

    /**
     * Binds TestApp.waitForText to this test's rule.
     */
    fun waitForText(text: String) = TestApp.waitForText(rule, text)
}
