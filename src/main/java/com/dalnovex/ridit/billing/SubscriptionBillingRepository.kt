/*
 * Republishes a SubscriptionDataSource's plans flow unchanged, so view models read subscription
 * plans through this repository.
 */
package com.dalnovex.ridit.billing

import com.dalnovex.ridit.model.SubscriptionPlan
import kotlinx.coroutines.flow.Flow

class SubscriptionBillingRepository(subscriptionDataSource: SubscriptionDataSource) {

    val subscriptionPlans: Flow<List<SubscriptionPlan>> =
        subscriptionDataSource.subscriptionPlans
}
