package com.dalnovex.ridit.billing

import com.dalnovex.ridit.model.SubscriptionPlan
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SubscriptionDataSource(private val subscriptionBillingService: SubscriptionBillingService) {

    // Uses the cached plans when present, otherwise fetches them from the billing service
    val subscriptionPlans: Flow<List<SubscriptionPlan>> = flow {
        var subscriptionPlansResult = subscriptionBillingService.getSubscriptionPlans()
        // An empty cached list counts as missing, so an empty cache always triggers a network
        // fetch.
        if (subscriptionPlansResult.isNullOrEmpty()) {
            subscriptionPlansResult = subscriptionBillingService.fetchSubscription()
        }
        // Emits exactly once per collection; a failure from fetchSubscription propagates to the
        // collector.
        emit(subscriptionPlansResult)
    }
}
