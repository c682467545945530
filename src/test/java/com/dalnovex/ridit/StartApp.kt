/*
 * Walks the window's view tree down to each Compose root and flattens that root's unmerged
 * semantics tree depth-first, a parent's texts before its children's, into one printed line each.
 * The main function runs this single test through JUnitCore, prints every failure's trace, and
 * turns the outcome into the process exit code, 0 on success and 1 otherwise.
 */
package com.dalnovex.ridit

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.dalnovex.ridit.activities.MainActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app on the Robolectric host: RiditApplication, then MainActivity, as a launcher
 * would, and prints the texts its first screen shows. Run by `mvn -q test-compile exec:java`.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Draining the main looper lets pending composition and posted work run, so the screen
        // read next is the settled first screen.
        shadowOf(Looper.getMainLooper()).idle()
        println("${activity.getString(R.string.app_name)} shows:")
        screenTexts(activity.window.decorView).forEach { println("  $it") }
    }

    /**
     * The ViewRootForTest branch is tested before ViewGroup because a Compose root is itself a
     * ViewGroup; in the other order its Android children would be walked instead of its semantics.
     * Any other leaf view adds nothing.
     */
    private fun screenTexts(view: View): List<String> = when (view) {
        is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { screenTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A node without a Text property adds nothing, and one holding several strings adds each of
     * them, before its children in order.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap { texts(it) }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore().run(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            // Exits with 1 for any failing outcome, so the shell calling main sees the result.
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
