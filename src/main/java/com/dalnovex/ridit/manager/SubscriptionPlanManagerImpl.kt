/*
 * Translates store identifiers into the app's subscription and cycle enums, and resolves benefit
 * texts from string resources, which is why it holds a Context.
 */
package com.dalnovex.ridit.manager

import android.content.Context
import android.util.Log
import com.dalnovex.ridit.R
import com.dalnovex.ridit.model.Subscription
import com.dalnovex.ridit.model.SubscriptionCycle

class SubscriptionPlanManagerImpl(private val context: Context) : SubscriptionPlanManager {

    /**
     * Matching is exact and case-sensitive; any id besides the three constants, such as "Premium",
     * yields UNKNOWN instead of throwing.
     */
    override fun subscriptionFromBasePlanId(basePlanId: String): Subscription {
        Log.d("silverback", "plan: $basePlanId")
        return when (basePlanId) {
            YEARLY_BASE_PLAN_ID -> Subscription.YEARLY
            PREMIUM_BASE_PLAN_ID -> Subscription.PREMIUM
            BASIC_BASE_PLAN_ID -> Subscription.BASIC
            else -> Subscription.UNKNOWN
        }
    }

    /**
     * The when covers every enum value, so a new Subscription value fails compilation until a
     * branch exists here. YEARLY and PREMIUM share the same two benefits, and UNKNOWN gets an
     * empty list.
     */
    override fun benefitsFromSubscription(subscription: Subscription): List<String> {
        return when (subscription) {
            Subscription.YEARLY,
            Subscription.PREMIUM -> {
                listOf(
                    context.getString(R.string.text_recognition_benefit),
                    context.getString(R.string.audio_text_benefit),
                )
            }
            Subscription.BASIC -> {
                listOf(
                    context.getString(R.string.trial_7_days),
                    context.getString(R.string.text_recognition_benefit),
                )
            }
            Subscription.UNKNOWN -> emptyList()
        }
    }

    /**
     * billingPeriod is an ISO 8601 duration; only the five listed forms map, so "P1M" gives
     * MONTHLY while "P2W" or "p1m" gives UNKNOWN.
     */
    override fun subscriptionCycleFromBillingPeriod(billingPeriod: String): SubscriptionCycle {
        return when(billingPeriod) {
            CYCLE_ONE_PER_MONTH -> SubscriptionCycle.MONTHLY
            CYCLE_ONE_PER_WEEK -> SubscriptionCycle.WEEKLY
            CYCLE_ONE_PER_YEAR -> SubscriptionCycle.YEARLY
            CYCLE_EVERY_THREE_PER_MONTH -> SubscriptionCycle.QUARTERLY
            CYCLE_EVERY_SIX_PER_MONTH -> SubscriptionCycle.SEMESTERLY
            else -> SubscriptionCycle.UNKNOWN
        }
    }

    companion object {
        private const val BASIC_BASE_PLAN_ID = "basic"
        private const val PREMIUM_BASE_PLAN_ID = "premium"
        private const val YEARLY_BASE_PLAN_ID = "yearly"

        const val CYCLE_ONE_PER_MONTH = "P1M"
        const val CYCLE_ONE_PER_WEEK = "P1W"
        const val CYCLE_ONE_PER_YEAR = "P1Y"
        const val CYCLE_EVERY_THREE_PER_MONTH = "P3M"
        const val CYCLE_EVERY_SIX_PER_MONTH = "P6M"
    }
}
