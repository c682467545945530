/*
 * Click callback that stores its plan in the shared selected-plan state, so Compose recomposes
 * whatever reads that state.
 */
package com.dalnovex.ridit.ui.composable

import androidx.compose.runtime.MutableState
import com.dalnovex.ridit.model.SubscriptionPlan

internal class SubscriptionSelectAction(
    private val subscriptionSelected: MutableState<SubscriptionPlan?>,
    private val subscriptionPlan: SubscriptionPlan
) : () -> Unit {

    override fun invoke() {
        subscriptionSelected.value = subscriptionPlan
    }
}
