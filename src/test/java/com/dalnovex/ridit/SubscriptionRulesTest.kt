/*
 * Tests subscription rules below the UI: the plan manager's mapping of store ids and billing
 * periods, when the data source and view model fetch plans, and how the billing service retries
 * failed calls. PlansService scripts the store: getSubscriptionPlans returns its cached list, and
 * each fetch takes the next queued answer, throwing it when it is an exception. A test's answer
 * list therefore fixes how many fetches may happen and what each one returns. The view model tests
 * idle the main looper after each step so its queued work has run before its state is read.
 */
package com.dalnovex.ridit

import android.app.Activity
import android.os.Looper
import com.dalnovex.ridit.billing.SubscriptionBillingRepository
import com.dalnovex.ridit.billing.SubscriptionBillingService
import com.dalnovex.ridit.billing.SubscriptionBillingServiceImpl
import com.dalnovex.ridit.billing.SubscriptionDataSource
import com.dalnovex.ridit.billing.SubscriptionPlanUiState
import com.dalnovex.ridit.billing.SubscriptionViewModel
import com.dalnovex.ridit.manager.SubscriptionPlanManagerImpl
import com.dalnovex.ridit.model.Subscription
import com.dalnovex.ridit.model.SubscriptionCycle
import com.dalnovex.ridit.model.SubscriptionPlan
import com.dalnovex.ridit.tracking.MixpanelTrackerService
import java.io.IOException
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubscriptionRulesTest {
    private val basic = SubscriptionPlan(Subscription.BASIC, emptyList(), "\$2.99", SubscriptionCycle.MONTHLY)
    private val premium = SubscriptionPlan(Subscription.PREMIUM, emptyList(), "\$4.99", SubscriptionCycle.MONTHLY)

    /** A billing service whose cache and store answers the test sets; each fetch takes the next answer. */
    private class PlansService(var cached: List<SubscriptionPlan>, vararg answers: Any) : SubscriptionBillingService {
        // Answers are taken front first; removeAt(0) on an empty list throws, so any fetch beyond
        // the planned ones fails the test.
        val answers = answers.toMutableList()
        var fetches = 0
        override fun getSubscriptionPlans() = cached
        override suspend fun fetchSubscription(): List<SubscriptionPlan> {
            fetches++
            @Suppress("UNCHECKED_CAST")
            return when (val answer = answers.removeAt(0)) {
                is Exception -> throw answer
                else -> answer as List<SubscriptionPlan>
            }
        }
        // Members outside the plan flow throw NotImplementedError if called, so the tests show
        // that the data source and view model never touch them.
        override fun getProductID() = TODO()
        override fun subscribe(activity: Activity, subscriptionPlan: SubscriptionPlan, onSuccess: () -> Unit) = TODO()
        override suspend fun connectBillingService() = TODO()
        override fun activeSubscription() = TODO()
        override suspend fun cancelSubscription() = TODO()
        override fun shouldShowSubscriptionPlans() = TODO()
    }

    /**
     * Building the view model starts a first fetch, and idle() runs it before the model is
     * returned; the failing case shows this, since Error is set before maybeFetchSubscriptionPlan
     * is ever called.
     */
    private fun viewModel(service: PlansService) =
        SubscriptionViewModel(SubscriptionBillingRepository(SubscriptionDataSource(service))).also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun basePlansAndBillingPeriodsMapExactly() {
        val manager = SubscriptionPlanManagerImpl(AppTestSupport.context)
        // Base plan ids match case-sensitively, so "Basic" falls to UNKNOWN.
        assertEquals(
            listOf(Subscription.BASIC, Subscription.PREMIUM, Subscription.YEARLY, Subscription.UNKNOWN),
            listOf("basic", "premium", "yearly", "Basic").map(manager::subscriptionFromBasePlanId)
        )
        // Billing periods are ISO 8601 durations matched exactly as written: P12M is a year long
        // but maps to UNKNOWN, because only P1Y maps to YEARLY.
        assertEquals(
            listOf(
                SubscriptionCycle.WEEKLY, SubscriptionCycle.MONTHLY, SubscriptionCycle.QUARTERLY,
                SubscriptionCycle.SEMESTERLY, SubscriptionCycle.YEARLY, SubscriptionCycle.UNKNOWN
            ),
            listOf("P1W", "P1M", "P3M", "P6M", "P1Y", "P12M").map(manager::subscriptionCycleFromBillingPeriod)
        )
        // PREMIUM and YEARLY give the same benefits, only BASIC's list is checked for the free
        // trial, and UNKNOWN gives none.
        assertEquals(manager.benefitsFromSubscription(Subscription.PREMIUM), manager.benefitsFromSubscription(Subscription.YEARLY))
        assertTrue("7 days free trial" in manager.benefitsFromSubscription(Subscription.BASIC))
        assertEquals(emptyList<String>(), manager.benefitsFromSubscription(Subscription.UNKNOWN))
    }

    @Test
    fun dataSourceUsesTheCachedPlansAndFetchesOnlyWhenNoneAreCached() = runTest {
        // The flow is collected twice and answers differently each time, so it reads the cache on
        // every collection: first the cached basic with no fetch, then, with the cache emptied,
        // one fetch returning premium, for a total of 1.
        val service = PlansService(listOf(basic), listOf(premium))
        val plans = SubscriptionDataSource(service).subscriptionPlans
        assertEquals(listOf(basic), plans.single())
        service.cached = emptyList()
        assertEquals(listOf(premium), plans.single())
        assertEquals(1, service.fetches)
    }

    @Test
    fun viewModelRefetchesOnlyWithoutPlans() {
        // The construction fetch gets basic, so the later maybe-fetch finds plans held and skips
        // fetching, leaving the count at 1.
        val held = PlansService(emptyList(), listOf(basic))
        val holding = viewModel(held)
        holding.maybeFetchSubscriptionPlan()
        idle()
        assertEquals(1, held.fetches)

        // The construction fetch returns an empty list, so the maybe-fetch fetches again and takes
        // premium, which becomes the Success state.
        val empty = PlansService(emptyList(), emptyList<SubscriptionPlan>(), listOf(premium))
        val refetching = viewModel(empty)
        refetching.maybeFetchSubscriptionPlan()
        idle()
        assertEquals(SubscriptionPlanUiState.Success(listOf(premium)), refetching.uiState.value)

        // The construction fetch throws an IOException, giving Error; the maybe-fetch then takes
        // basic and recovers to Success.
        val failing = PlansService(emptyList(), IOException("store unavailable"), listOf(basic))
        val recovering = viewModel(failing)
        assertTrue(recovering.uiState.value is SubscriptionPlanUiState.Error)
        recovering.maybeFetchSubscriptionPlan()
        idle()
        assertEquals(SubscriptionPlanUiState.Success(listOf(basic)), recovering.uiState.value)
    }

    @Test
    fun retryBlockRetriesOnlyInputOutputFailuresUpToItsLimit() = runTest {
        val context = AppTestSupport.context
        val service = SubscriptionBillingServiceImpl(
            context, SubscriptionPlanManagerImpl(context), AppTestSupport.preferences(), MixpanelTrackerService(context)
        )
        var calls = 0
        // Calls 1 and 2 throw and call 3 returns, so the default limit allows at least three
        // attempts and hands back the block's value.
        assertEquals("done", service.retryBlock { if (++calls < 3) throw IOException() else "done" })
        assertEquals(3, calls)

        calls = 0
        // With times = 4 the block runs four times and the fourth IOException propagates;
        // runBlocking is needed because assertThrows takes a plain, non-suspending lambda.
        assertThrows(IOException::class.java) { kotlinx.coroutines.runBlocking { service.retryBlock(times = 4) { calls++; throw IOException() } } }
        assertEquals(4, calls)

        calls = 0
        // An error that is not an IOException escapes on the first call with no retry.
        assertThrows(IllegalStateException::class.java) { kotlinx.coroutines.runBlocking { service.retryBlock { calls++; error("not retried") } } }
        assertEquals(1, calls)
    }
}
