/*
 * One displayable plan: tier, benefit texts, formatted price and cycle.
 */
package com.dalnovex.ridit.model

import java.io.Serializable

data class SubscriptionPlan(
    val subscription: Subscription,
    val benefits: List<String>,
    val priceFormatted: String,
    val cycle: SubscriptionCycle,
) : Serializable {
    /**
     * Equality and hash use only subscription, so plans of one tier with different prices or
     * cycles are equal and collapse in sets.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SubscriptionPlan

        return subscription == other.subscription
    }

    override fun hashCode(): Int {
        return subscription.hashCode()
    }
}
