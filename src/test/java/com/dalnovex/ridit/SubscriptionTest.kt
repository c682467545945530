/*
 * Runs the subscription screens end to end, with purchases completed and billing responses set
 * through BillingClient's companion calls. It covers the plans list, a purchase that is
 * acknowledged and then stored as the plan, a failed billing flow, starts whose purchases do not
 * match, cancelling through the store's subscription page, and reading aloud, which is kept for
 * the premium plan. openPlans reaches the plans through the settings row whose text names the
 * current plan, and submit chooses a plan by position and presses Subscribe.
 */
package com.dalnovex.ridit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import com.dalnovex.ridit.model.Subscription
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech

// a phone's screen, where the first two plans show whole
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The row is found by its current text, No subscription or a plan name, because the row shows
     * the stored plan.
     */
    private fun openPlans(row: String) {
        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText(row).performClick()
        compose.onNodeWithText("Subscription plans").assertIsDisplayed()
    }

    /**
     * planIndex counts the Select buttons in node order; once one is tapped it reads Selected, and
     * exactly one Selected must be on screen.
     */
    private fun submit(planIndex: Int) {
        compose.onAllNodesWithText("Select")[planIndex].performClick()
        compose.onNodeWithText("Selected").assertIsDisplayed()
        compose.onNodeWithText("Subscribe", ignoreCase = true).performClick()
    }

    @Test
    fun plansScreenListsTheStorePlansWithNamePriceCycleAndBenefits() {
        AppTestSupport.preferences().onboardingFinish = true
        AppTestSupport.launch().use {
            openPlans("No subscription")
            compose.onNodeWithText("Basic").assertIsDisplayed()
            compose.onNodeWithText("\$2.99").assertIsDisplayed()
            // The first per month is taken because more than one plan shows that text.
            compose.onAllNodesWithText("per month")[0].assertIsDisplayed()
            // The benefits appear as one text node, each line led by a bullet and ended by a
            // newline.
            compose.onNodeWithText("• 7 days free trial\n• Text recognition from images").assertIsDisplayed()
            compose.onNodeWithText("\$4.99").assertIsDisplayed()
            compose.onNodeWithContentDescription("Back").performClick()
            compose.onNodeWithText("Font size").assertIsDisplayed()
        }
    }

    @Test
    fun subscribingLaunchesTheStoreAndTheCompletedPurchaseIsAcknowledgedAsThePlan() {
        AppTestSupport.preferences().onboardingFinish = true
        AppTestSupport.launch().use {
            openPlans("No subscription")
            // Index 1 picks the second Select button, which leads to the premium purchase
            // completed below.
            submit(planIndex = 1)
            AppTestSupport.assertTracked("subscription_plan_submitted")
            AppTestSupport.assertTracked("subscription_subscribe_success")
            compose.onNodeWithText("Font size").assertIsDisplayed()
            // Launching the flow succeeds, but nothing is stored until a purchase completes, so
            // the plan stays UNKNOWN here.
            assertEquals(Subscription.UNKNOWN, AppTestSupport.preferences().getSubscription())

            // Completing a premium purchase of the app's product makes the app acknowledge it and
            // store PREMIUM.
            BillingClient.completePurchase(AppTestSupport.context, "ridit_subscription", "premium")
            assertEquals(Subscription.PREMIUM, AppTestSupport.preferences().getSubscription())
            AppTestSupport.assertTracked("acknowledge_flow_success")
            // A separate client queries subscription purchases, blocking because
            // queryPurchasesAsync suspends, to check that exactly one is held and it is
            // acknowledged.
            val stored = runBlocking {
                BillingClient.newBuilder(AppTestSupport.context).setListener { _, _ -> }.build()
                    .queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build())
            }
            assertTrue(stored.purchasesList.single().isAcknowledged)

            compose.onNodeWithContentDescription("Back").performClick()
            // With a plan now stored, Scan asks for the camera permission instead of opening the
            // plans.
            compose.onNodeWithContentDescription("Scan").performClick()
            compose.onNodeWithText("Subscription plans").assertDoesNotExist()
            val asked = shadowOf(AppTestSupport.activity(it)).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        }
    }

    @Test
    fun aFailedBillingFlowIsTrackedAndThePlansStay() {
        AppTestSupport.preferences().onboardingFinish = true
        AppTestSupport.launch().use {
            openPlans("No subscription")
            // Set before submit so that this flow, and not some earlier call, receives the ERROR
            // response.
            BillingClient.nextBillingFlowResponseCode = BillingClient.BillingResponseCode.ERROR
            submit(planIndex = 0)
            AppTestSupport.assertTracked("subscription_subscribe_failure")
            compose.onNodeWithText("Subscription plans").assertIsDisplayed()
        }
    }

    @Test
    fun aStartWithoutAPurchaseOfThisProductLeavesTheStoredPlan() {
        AppTestSupport.preferences().onboardingFinish = true
        // PREMIUM is stored but no purchase exists at launch, so the start resets the plan to
        // UNKNOWN.
        AppTestSupport.preferences().setSubscription(Subscription.PREMIUM)
        AppTestSupport.launch().use {
            assertEquals(Subscription.UNKNOWN, AppTestSupport.preferences().getSubscription())
        }
        // A purchase of a different product does not count either: the stored plan is reset again,
        // both events are tracked, and Scan leads to the plans.
        BillingClient.completePurchase(AppTestSupport.context, "another_product", "basic")
        AppTestSupport.preferences().setSubscription(Subscription.PREMIUM)
        AppTestSupport.launch().use {
            assertEquals(Subscription.UNKNOWN, AppTestSupport.preferences().getSubscription())
            AppTestSupport.assertTracked("purchase_for_another_product")
            AppTestSupport.assertTracked("no_current_purchase")
            compose.onNodeWithContentDescription("Scan").performClick()
            compose.onNodeWithText("Subscription plans").assertIsDisplayed()
        }
    }

    @Test
    fun cancelOpensTheStoreSubscriptionPageThenReadsThePurchasesAgainAndCloses() {
        AppTestSupport.preferences().setSubscription(Subscription.BASIC)
        AppTestSupport.launchSubscribed("basic").use { scenario ->
            AppTestSupport.assertTracked("valid_purchase")
            openPlans("Basic")
            compose.onNodeWithText("Basic (current plan)").assertIsDisplayed()
            compose.onNodeWithText("Cancel subscription").performClick()
            AppTestSupport.assertTracked("subscription_plan_cancelled")

            // Cancel starts the store's subscription page for a result; answering it OK sends the
            // app back to settings and reads the purchases again, bringing valid_purchase to two.
            val store = AppTestSupport.answer(AppTestSupport.activity(scenario), Activity.RESULT_OK)
            assertEquals(Intent.ACTION_VIEW, store.action)
            assertEquals(
                Uri.parse("https://play.google.com/store/account/subscriptions?sku=ridit_subscription&package=com.dalnovex.ridit"),
                store.data
            )
            compose.onNodeWithText("Font size").assertIsDisplayed()
            AppTestSupport.assertTracked("valid_purchase", times = 2)

            // the store page answers an activity created again while it was open
            compose.onNodeWithText("Basic").performClick()
            compose.onNodeWithText("Cancel subscription").performClick()
            val request = shadowOf(AppTestSupport.activity(scenario)).nextStartedActivityForResult.requestCode
            scenario.recreate()
            AppTestSupport.activity(scenario).activityResultRegistry.dispatchResult(request, Activity.RESULT_OK, null)
            // After recreation the purchases are still read again, bringing the count to three,
            // while the plans screen stays displayed.
            AppTestSupport.assertTracked("valid_purchase", times = 3)
            compose.onNodeWithText("Subscription plans").assertIsDisplayed()
        }
    }

    @Test
    fun premiumReadsTheTextAloudAndPausesIt() {
        AppTestSupport.preferences().setSubscription(Subscription.PREMIUM)
        AppTestSupport.launchSubscribed("premium").use { scenario ->
            AppTestSupport.upload(compose, AppTestSupport.activity(scenario), "words.png")
            AppTestSupport.waitForText(compose, "Read this page")
            compose.onNodeWithContentDescription("Play").performClick()
            // The last TextToSpeech instance is the one Play spoke through; QUEUE_ADD queues the
            // text behind any speech already pending.
            val speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
            assertEquals("Read this page", speech.lastSpokenText)
            assertEquals(TextToSpeech.QUEUE_ADD, speech.queueMode)
            compose.onNodeWithContentDescription("Pause").performClick()
            // Pause stops the engine and the button turns back to Play.
            assertTrue(speech.isStopped)
            compose.onNodeWithContentDescription("Play").assertIsDisplayed()
            scenario.close()
            // Closing the scenario destroys the activity, which shuts the engine down.
            assertTrue(speech.isShutdown)
        }
    }

    @Test
    fun anyOtherPlanOpensThePlansInsteadOfSpeaking() {
        AppTestSupport.preferences().setSubscription(Subscription.BASIC)
        AppTestSupport.launchSubscribed("basic").use { scenario ->
            AppTestSupport.upload(compose, AppTestSupport.activity(scenario), "words.png")
            AppTestSupport.waitForText(compose, "Read this page")
            // Under BASIC, Play opens the plans, and the engine's last spoken text stays null, so
            // nothing was spoken.
            compose.onNodeWithContentDescription("Play").performClick()
            compose.onNodeWithText("Subscription plans").assertIsDisplayed()
            assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)
        }
    }
}
