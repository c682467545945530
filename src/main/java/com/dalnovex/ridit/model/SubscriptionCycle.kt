package com.dalnovex.ridit.model

/**
 * Subscription cycle details based on ISO 8601 billing period
 */
enum class SubscriptionCycle {
    /**
     * UNKNOWN covers any billing period outside the five mapped ones.
     */
    WEEKLY,
    MONTHLY,
    QUARTERLY, // Every three months
    SEMESTERLY, // Every six months
    YEARLY,
    UNKNOWN,
}
