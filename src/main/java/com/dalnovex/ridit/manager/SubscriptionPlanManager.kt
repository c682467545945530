/*
 * Maps store strings, a base plan id and a billing period, to app enums, and tiers to displayable
 * benefit texts.
 */
package com.dalnovex.ridit.manager

import com.dalnovex.ridit.model.Subscription
import com.dalnovex.ridit.model.SubscriptionCycle

interface SubscriptionPlanManager {
    fun subscriptionFromBasePlanId(basePlanId: String): Subscription
    fun benefitsFromSubscription(subscription: Subscription): List<String>
    fun subscriptionCycleFromBillingPeriod(billingPeriod: String): SubscriptionCycle
}
