/*
 * Subscription tiers; UNKNOWN is the fallback for unrecognized plan ids.
 */
package com.dalnovex.ridit.model

enum class Subscription {
    BASIC,
    PREMIUM,
    YEARLY,
    UNKNOWN
}
