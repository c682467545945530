/*
 * Pairs a tier with its raw billing period string and purchase time.
 */
package com.dalnovex.ridit.model

data class ActiveSubscription(
    val subscription: Subscription,
    val periodCycle: String,
    val purchaseTime: Long
)
