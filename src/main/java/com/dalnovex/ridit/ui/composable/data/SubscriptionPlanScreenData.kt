/*
 * Packs a subscription view model, the current ActiveSubscription, subscribe and cancel callbacks
 * and a tracking service into one data class, so screen code receives these dependencies together.
 */
package com.dalnovex.ridit.ui.composable.data

import androidx.navigation.NavHostController

import com.dalnovex.ridit.billing.SubscriptionViewModel
import com.dalnovex.ridit.model.ActiveSubscription
import com.dalnovex.ridit.model.SubscriptionPlan
import com.dalnovex.ridit.tracking.TrackingService

data class SubscriptionPlanScreenData(
    val subscriptionPlanViewModel: SubscriptionViewModel,
    val activeSubscription: ActiveSubscription,
    val onSubscribe: (SubscriptionPlan, NavHostController) -> Unit,
    val onCancelSubscription: (NavHostController) -> Unit,
    val trackingService: TrackingService,
)
