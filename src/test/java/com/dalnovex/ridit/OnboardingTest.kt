/*
 * Walks the onboarding pager page by page in a Robolectric-hosted activity and checks that leaving
 * it, through the last page's button or through Skip, stores the finished flag and makes text
 * recognition the screen the app opens on, now and on the next launch. Labels repeated on every
 * page, such as Next and the illustration's description, go through the shown filter so that only
 * the copy on the visible page is asserted or clicked.
 */
package com.dalnovex.ridit

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    // the pager keeps the page that had focus composed beside the one shown
    private val shown = SemanticsMatcher("shown") { it.positionInRoot.x >= 0f }

    /**
     * Matches case-insensitively, and filterToOne fails unless exactly one match sits at or right
     * of the root's left edge, which drops the earlier page that the pager keeps composed to its
     * left.
     */
    private fun shownText(text: String) = compose.onAllNodesWithText(text, ignoreCase = true).filterToOne(shown)

    @Test
    fun buttonsWalkThroughThePagesAndTheLastOneLeavesOnboardingBehind() {
        AppTestSupport.launch().use { scenario ->
            for ((title, button) in listOf("Welcome to Ridit" to "Next", "Add some text" to "Next")) {
                compose.onNodeWithText(title).assertIsDisplayed()
                compose.onAllNodesWithContentDescription("Illustration").filterToOne(shown).assertIsDisplayed()
                shownText(button).performClick()
            }
            compose.onNodeWithText("Enjoy your reading").assertIsDisplayed()
            // The flag is still false on the last page, so only the final button's click stores
            // it.
            assertFalse(AppTestSupport.preferences().isOnboardingFinished())
            shownText("Start reading").performClick()

            compose.onNodeWithText("Scan or upload an image to read its text").assertIsDisplayed()
            assertTrue(AppTestSupport.preferences().isOnboardingFinished())
            // onboarding is gone from the back stack: Back leaves the app
            scenario.onActivity {
                it.onBackPressedDispatcher.onBackPressed()
                assertTrue(it.isFinishing)
            }
        }
    }

    @Test
    fun skipFinishesOnboardingAndTheNextStartOpensTextRecognition() {
        AppTestSupport.launch().use {
            shownText("Next").performClick()
            compose.onNodeWithText("Add some text").assertIsDisplayed()
            shownText("Skip").performClick()
            compose.onNodeWithText("Scan or upload an image to read its text").assertIsDisplayed()
        }
        // A second launch that opens straight on recognition shows that Skip stored the finished
        // flag and did not only navigate away.
        AppTestSupport.launch().use {
            compose.onNodeWithText("Scan or upload an image to read its text").assertIsDisplayed()
        }
    }
}
