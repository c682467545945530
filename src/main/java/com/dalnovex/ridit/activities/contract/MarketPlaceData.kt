/*
 * Holds the input for MarketPlaceSubscriptionUriReturnContract: two strings for the store URI,
 * plus the controller handed back with the result.
 */
package com.dalnovex.ridit.activities.contract

import androidx.navigation.NavHostController

data class MarketPlaceData(
    val packageName: String,
    val subscriptionProductId: String,
    val navHostController: NavHostController
)
