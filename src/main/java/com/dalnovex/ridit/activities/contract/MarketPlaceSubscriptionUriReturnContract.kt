package com.dalnovex.ridit.activities.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import androidx.navigation.NavHostController

/**
 * This is a wrapper around the ACTION_VIEW subscription intent that returns the result of the intent and the
 * [NavHostController] used to call it.
 */
class MarketPlaceSubscriptionUriReturnContract : ActivityResultContract<MarketPlaceData, Pair<Boolean, NavHostController?>>() {

    // Null in a contract that was created again with its activity while the store page was open.
    private var navController: NavHostController? = null

    override fun createIntent(context: Context, input: MarketPlaceData): Intent {
        // Stored here so parseResult can return it, because the result callback only receives the
        // result code and the Intent.
        navController = input.navHostController

        val uri =
            Uri.parse("https://play.google.com/store/account/subscriptions?sku=${input.subscriptionProductId}&package=${input.packageName}")
        return Intent(Intent.ACTION_VIEW, uri)
    }

    /**
     * The result is true only for RESULT_OK, and the stored controller is returned unchanged.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Pair<Boolean, NavHostController?> {
        return Pair(resultCode == Activity.RESULT_OK, navController)
    }
}
