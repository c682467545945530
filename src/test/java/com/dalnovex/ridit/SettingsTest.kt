/*
 * Covers the settings screen and the stored preferences behind it. Font size and theme picks are
 * stored, tracked and shown again after a new launch; the subscription row lays its label and
 * value out apart and opens the plans; the read screen draws recognised text in the stored size
 * and colour; and each preference keeps what was written to it. Between screens, Back is checked
 * to return to the expected one, which shows how home, settings, plans and read screens stack.
 */
package com.dalnovex.ridit

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dalnovex.ridit.model.Subscription
import com.dalnovex.ridit.ui.model.DyslexiaBackgroundColor
import com.dalnovex.ridit.ui.model.DyslexiaFontColor
import com.dalnovex.ridit.ui.model.DyslexiaFontStyle
import com.dalnovex.ridit.ui.model.DyslexiaTheme
import com.dalnovex.ridit.ui.openDyslexicTypography
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun fontSizeAndThemePicksAreTrackedStoredAndKeptAcrossARestart() {
        AppTestSupport.preferences().onboardingFinish = true
        AppTestSupport.launch().use {
            compose.onNodeWithContentDescription("Settings").performClick()
            // Medium is shown as the size on a fresh install.
            compose.onNodeWithText("Medium").assertIsDisplayed()
            // Tapping the row opens the size choices; Small is only on screen while they are open,
            // so its absence after picking Large shows the list has closed.
            compose.onNodeWithText("Font size").performClick()
            compose.onNodeWithText("Small").assertIsDisplayed()
            compose.onNodeWithText("Large").performClick()
            compose.onNodeWithText("Small").assertDoesNotExist()
            assertEquals(DyslexiaFontStyle.LARGE, AppTestSupport.preferences().fontStyle)
            AppTestSupport.assertTracked("change_font_size")

            compose.onNodeWithText("Theme colour").performClick()
            // The open picker shows one A per theme plus one more; after a pick only a single A
            // remains, which shows the picker has closed.
            assertEquals(1 + DyslexiaTheme.themes.size, compose.onAllNodesWithText("A").fetchSemanticsNodes().size)
            // The last A in node order is picked, and the stored result is the CAPE_COD background
            // with the MERCURY font.
            compose.onAllNodesWithText("A").onLast().performClick()
            assertEquals(1, compose.onAllNodesWithText("A").fetchSemanticsNodes().size)
            assertEquals(DyslexiaBackgroundColor.CAPE_COD, AppTestSupport.preferences().backgroundColor)
            assertEquals(DyslexiaFontColor.MERCURY, AppTestSupport.preferences().fontColor)
            AppTestSupport.assertTracked("change_theme")

            compose.onNodeWithContentDescription("Back").performClick()
            compose.onNodeWithText("Scan or upload an image to read its text").assertIsDisplayed()
        }
        // A new launch still shows Large, so the pick outlived the first activity.
        AppTestSupport.launch().use {
            compose.onNodeWithContentDescription("Settings").performClick()
            compose.onNodeWithText("Large").assertIsDisplayed()
        }
    }

    // a phone's screen, with text measured in its real font
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun subscriptionRowShowsThePlanBesideItsLabelAndOpensThePlanScreen() {
        AppTestSupport.preferences().onboardingFinish = true
        AppTestSupport.launch().use {
            compose.onNodeWithContentDescription("Settings").performClick()
            // The unmerged tree reaches the label and value texts as separate nodes; the label's
            // right edge must lie strictly left of the value's left edge at this screen width,
            // otherwise the message prints both bounds.
            val label = compose.onNodeWithText("Subscription", useUnmergedTree = true).fetchSemanticsNode().boundsInRoot
            val value = compose.onNodeWithText("No subscription", useUnmergedTree = true).fetchSemanticsNode().boundsInRoot
            assertTrue("label $label overlaps value $value", label.right < value.left)
            compose.onNodeWithText("No subscription").performClick()
            compose.onNodeWithText("Subscription plans").assertIsDisplayed()
            compose.onNodeWithContentDescription("Back").performClick()
            compose.onNodeWithText("Font size").assertIsDisplayed()
        }
    }

    @Test
    fun readScreenShowsTheTextInTheChosenStyleAndReachesSettings() {
        // Both values are stored before launch, so the read screen must apply SMALL and DEEP_TEAL
        // from the first frame it draws.
        AppTestSupport.preferences().fontStyle = DyslexiaFontStyle.SMALL
        AppTestSupport.preferences().fontColor = DyslexiaFontColor.DEEP_TEAL
        AppTestSupport.launchSubscribed().use { scenario ->
            AppTestSupport.upload(compose, AppTestSupport.activity(scenario), "words.png")
            AppTestSupport.waitForText(compose, "Read this page")
            // The style comes from the laid-out text's own input, so the font size and colour
            // compared are the ones the text was drawn with; the colour is resolved through the
            // context from the enum's resource.
            val style = AppTestSupport.textLayout(compose.onNodeWithText("Read this page")).layoutInput.style
            assertEquals(openDyslexicTypography.bodySmall.fontSize, style.fontSize)
            assertEquals(Color(AppTestSupport.context.getColor(DyslexiaFontColor.DEEP_TEAL.colorRes)), style.color)

            compose.onNodeWithContentDescription("Settings").performClick()
            // Settings opened from the read screen shows Small, and Back returns first to the read
            // screen and then to home, so settings was stacked on top of the read screen.
            compose.onNodeWithText("Small").assertIsDisplayed()
            compose.onNodeWithContentDescription("Back").performClick()
            compose.onNodeWithText("Read this page").assertIsDisplayed()
            compose.onNodeWithContentDescription("Back").performClick()
            compose.onNodeWithText("Scan or upload an image to read its text").assertIsDisplayed()
        }
    }

    @Test
    fun preferencesStartWithTheirDefaultsAndKeepEachValue() {
        // A fresh install starts with onboarding unfinished, a white background, black text,
        // medium size and an UNKNOWN subscription.
        with(AppTestSupport.preferences()) {
            assertFalse(isOnboardingFinished())
            assertEquals(DyslexiaBackgroundColor.WHITE, backgroundColor)
            assertEquals(DyslexiaFontColor.BLACK, fontColor)
            assertEquals(DyslexiaFontStyle.MEDIUM, fontStyle)
            assertEquals(Subscription.UNKNOWN, getSubscription())
            onboardingFinish = true
            backgroundColor = DyslexiaBackgroundColor.RHINO
            fontColor = DyslexiaFontColor.WHITE
            fontStyle = DyslexiaFontStyle.LARGE
            setSubscription(Subscription.YEARLY)
        }
        // Another call to preferences() must return each value set above, whichever object it
        // hands back.
        with(AppTestSupport.preferences()) {
            assertTrue(isOnboardingFinished())
            assertEquals(DyslexiaBackgroundColor.RHINO, backgroundColor)
            assertEquals(DyslexiaFontColor.WHITE, fontColor)
            assertEquals(DyslexiaFontStyle.LARGE, fontStyle)
            assertEquals(Subscription.YEARLY, getSubscription())
        }
    }
}
