/*
 * Models the plans screen state as exactly one of loaded plans, a failure carrying its Throwable,
 * or loading.
 */
package com.dalnovex.ridit.billing

import com.dalnovex.ridit.model.SubscriptionPlan

sealed class SubscriptionPlanUiState {

    data class Success(
        val subscriptionPlans: List<SubscriptionPlan>
    ) : SubscriptionPlanUiState()

    data class Error(val exception: Throwable) : SubscriptionPlanUiState()

    data class Loading(val value: Boolean) : SubscriptionPlanUiState()

}
