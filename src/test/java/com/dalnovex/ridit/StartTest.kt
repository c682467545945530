/*
 * Launches the app twice: on a fresh install the first screen is onboarding, and once the finished
 * flag is stored the next launch opens the recognition screen with its Scan and Upload buttons.
 */
package com.dalnovex.ridit

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun freshInstallOpensOnboardingThenTextRecognitionOnceFinished() {
        AppTestSupport.launch().use {
            compose.onNodeWithText("Welcome to Ridit").assertExists()
        }
        // Set between the two launches, so the stored flag is the only difference between them.
        AppTestSupport.preferences().onboardingFinish = true
        AppTestSupport.launch().use {
            compose.onNodeWithText("Scan or upload an image to read its text").assertExists()
            compose.onNodeWithContentDescription("Scan").assertExists()
            compose.onNodeWithContentDescription("Upload").assertExists()
        }
    }
}
