/*
 * Declares billing operations: connecting, fetching or reading cached plans, purchasing with a
 * success callback, and reading or cancelling the active subscription.
 */
package com.dalnovex.ridit.billing

import android.app.Activity
import com.dalnovex.ridit.model.ActiveSubscription
import com.dalnovex.ridit.model.SubscriptionPlan

interface SubscriptionBillingService {
    /**
     * A null or empty result here makes SubscriptionDataSource call fetchSubscription instead.
     */
    fun getSubscriptionPlans(): List<SubscriptionPlan>?
    fun getProductID(): String
    fun subscribe(activity: Activity, subscriptionPlan: SubscriptionPlan, onSuccess: () -> Unit)
    suspend fun connectBillingService()
    suspend fun fetchSubscription(): List<SubscriptionPlan>
    fun activeSubscription(): ActiveSubscription
    suspend fun cancelSubscription()
    fun shouldShowSubscriptionPlans(): Boolean
}
