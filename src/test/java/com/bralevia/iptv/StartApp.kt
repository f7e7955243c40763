/*
 * Runs the app once for a person to look at, not to assert anything: it clears the store, starts
 * the server replacement and launches through TestApp. It then waits until a node with the text
 * Entrar exists, prints the texts of every semantics tree and draws the activity window into a
 * PNG. TestApp.finish at the end tears the activity down and drains the main looper.
 */
package com.bralevia.iptv

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Not a test: the README's start command (mvn test -Dtest=StartApp). Starts the server
 * replacement on 127.0.0.1, launches the app from SplashActivity as a phone would, and prints what
 * the first screen shows; its picture goes to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val rule = TestApp.rule()

    @Test
    fun start() {
        TestApp.reset()
        println("Server replacement at " + TestApp.server.baseUrl())
        val activity = TestApp.launch(rule).get()
        // Printing before this text appears could show an empty or half-built tree; if it never
        // appears, waitFor fails after its default 10000 ms.
        TestApp.waitForText(rule, "Entrar")
        println("The first screen shows:")
        rule.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { print(it, "  ") }
        val view = activity.window.decorView
        // GraphicsMode NATIVE makes Robolectric render real pixels, so drawing the decor view into
        // this ARGB_8888 bitmap gives an actual picture of the window.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val picture = File("target/start-screen.png")
        picture.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture of the screen (without its dialogs): " + picture.absolutePath)
        TestApp.finish()
    }

    private fun print(node: SemanticsNode, indent: String) {
        val config = node.config
        // Collects up to three labels: the joined plain texts, the text of an editable field in
        // brackets, and the content descriptions in parentheses. An empty text field yields "[]",
        // which the filter drops along with blank entries.
        val texts = listOfNotNull(
            config.getOrNull(SemanticsProperties.Text)?.joinToString(),
            config.getOrNull(SemanticsProperties.EditableText)?.let { "[$it]" },
            config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString()?.let { "($it)" }
        ).filter { it.isNotBlank() && it != "[]" }
        if (texts.isNotEmpty()) println(indent + texts.joinToString(" "))
        // Children get the same indent, so the output is a flat list of texts in tree order rather
        // than an indented outline.
        node.children.forEach { print(it, indent) }
    }
}
