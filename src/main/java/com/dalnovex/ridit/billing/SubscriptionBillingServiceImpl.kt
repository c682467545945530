/*
 * Wraps the Play Billing client around a single subscription product. Connecting loads the stored
 * subscription, and a successful setup then queries the product's offers and the user's
 * subscription purchases. Each offer becomes a SubscriptionPlan key mapped to its offer details,
 * and subscribe uses that map to launch the purchase flow. Finished purchases come back through
 * onPurchasesUpdated, where they are acknowledged and the chosen subscription is saved to
 * preferences. connectBillingService must run first, because it sets currentSubscription, a
 * lateinit that the purchase and tracking paths read.
 */
package com.dalnovex.ridit.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.dalnovex.ridit.manager.SubscriptionPlanManager
import com.dalnovex.ridit.model.ActiveSubscription
import com.dalnovex.ridit.model.Subscription
import com.dalnovex.ridit.model.SubscriptionPlan
import com.dalnovex.ridit.preferences.RiditPreferences
import com.dalnovex.ridit.tracking.TrackingService
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Registers itself as the listener of its own billing client, so every result of launchBillingFlow
 * comes back to onPurchasesUpdated.
 */
class SubscriptionBillingServiceImpl(
    context: Context,
    private val subscriptionPlanManager: SubscriptionPlanManager,
    private val riditPreferences: RiditPreferences,
    private val trackingService: TrackingService
) : SubscriptionBillingService, PurchasesUpdatedListener {

    /**
     * The retry constants are the defaults for retryBlock. With 5 attempts, the waits between
     * failed attempts are 100, 200, 400 and 800 ms, so the 1000 ms cap is never reached with these
     * values.
     */
    companion object {
        private const val MAX_RETRY_COUNT = 5
        private const val INITIAL_DELAY = 100L
        private const val MAX_DELAY = 1_000L
        private const val FACTOR = 2.0
        private const val TAG = "RiditLog"
        private const val PRODUCT_ID = "ridit_subscription"
    }

    /**
     * Pending purchases are enabled, so purchases can arrive in a state other than PURCHASED,
     * which is why both purchase paths check purchaseState.
     */
    private val billingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()
    /**
     * Null means no completed purchase of PRODUCT_ID is known; shouldShowSubscriptionPlans and
     * activeSubscription both depend on it.
     */
    private var currentPurchase: Purchase? = null
    /**
     * Keyed by the mapped plan, so two offers that map to equal plans collapse into one entry, and
     * associate keeps the last offer.
     */
    private var subscriptionPlans: Map<SubscriptionPlan, SubscriptionOfferDetails> = emptyMap()
    private var productDetails: List<ProductDetails> = emptyList()
    private lateinit var currentSubscription: Subscription

    /**
     * Returns as soon as the connection is started; the setup result is handled later in the
     * listener callbacks.
     */
    override suspend fun connectBillingService() {
        currentSubscription = riditPreferences.getSubscription()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    // Blocks the callback thread until both fetches have finished.
                    executeSuspendMethod {
                        onBillingConnected()
                    }
                } else {
                    Log.d(TAG, "Billing setup failed $billingResult")
                }
            }

            override fun onBillingServiceDisconnected() {
                // Reconnects on disconnect. retryBlock repeats only on IOException, and
                // connectBillingService only starts a connection, so any later disconnect goes
                // through this path again.
                executeSuspendMethod {
                   retryBlock {
                       connectBillingService()
                   }
                }
            }
        })
    }

    /**
     * Bridges non-suspending billing callbacks to suspend code. runBlocking holds the calling
     * thread while the block runs on the IO dispatcher, and exceptions from the block reach the
     * caller.
     */
    private fun executeSuspendMethod(block: suspend () -> Unit) {
        runBlocking {
            withContext(Dispatchers.IO) {
                block.invoke()
            }
        }
    }

    /**
     * Product details are fetched before purchases; the plan lookups used by activeSubscription
     * need productDetails.
     */
    private suspend fun onBillingConnected() {
        fetchSubscription()
        fetchPurchases()
    }

    override suspend fun fetchSubscription(): List<SubscriptionPlan> {
        val productList: ArrayList<QueryProductDetailsParams.Product> = ArrayList()
        productList.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(PRODUCT_ID)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        )
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
        val productDetailsResult = withContext(Dispatchers.IO) {
            billingClient.queryProductDetails(queryProductDetailsParams.build())
        }
        // On a non-OK response, subscriptionPlans and productDetails keep their values from any
        // earlier fetch, and those earlier plans are returned.
        processResult(productDetailsResult.billingResult, "Problem getting subscription product details: ") {
            productDetailsResult.productDetailsList.let {
                // A null list clears the plans but leaves productDetails untouched.
                if (it == null) {
                    subscriptionPlans = emptyMap()
                    Log.d(TAG, "empty subscription details")
                } else {
                    // The whole list is stored even if no entry matches PRODUCT_ID; subscribe
                    // later reads its first element.
                    productDetails = it
                    val firstProduct = it.firstOrNull { product ->
                        product.productId == PRODUCT_ID
                    }
                    val offerDetailsList = firstProduct?.subscriptionOfferDetails
                    if (offerDetailsList == null) {
                        subscriptionPlans = emptyMap()
                        Log.d(TAG, "empty subscription details")
                    } else {
                        // Example: two offers whose base plan ids map to different subscriptions
                        // yield two plan keys, each pointing at its own offer token.
                        subscriptionPlans = offerDetailsList.associate { offerDetails ->
                            Log.d(TAG, "Subscription offer details: ${offerDetails.offerToken}, ${offerDetails.offerId}")
                            mapSubscriptionOfferToPlan(offerDetails) to offerDetails
                        }
                    }
                }
            }
        }
        return subscriptionPlans.keys.toList()
    }

    /**
     * Runs onSuccess synchronously only for an OK response; any other code is only logged with the
     * given prefix.
     */
    private fun processResult(
        billingResult: BillingResult,
        loggingText: String,
        onSuccess: () -> Unit
    ) {
        if (billingResult.responseCode != BillingResponseCode.OK) {
            Log.d(TAG, "$loggingText $billingResult")
        } else {
            onSuccess.invoke()
        }
    }

    /**
     * Expects at least one pricing phase and reads price and billing period from the first one
     * only.
     */
    private fun mapSubscriptionOfferToPlan(subscriptionOfferDetails: SubscriptionOfferDetails): SubscriptionPlan {
        val pricingPhase = subscriptionOfferDetails.pricingPhases.pricingPhaseList[0]
        val subscription = subscriptionPlanManager.subscriptionFromBasePlanId(subscriptionOfferDetails.basePlanId)
        val benefits = subscriptionPlanManager.benefitsFromSubscription(subscription)
        val subscriptionCycle = subscriptionPlanManager.subscriptionCycleFromBillingPeriod(pricingPhase.billingPeriod)
        val price = pricingPhase.formattedPrice
        return SubscriptionPlan(subscription, benefits, price, subscriptionCycle)
    }

    /**
     * Returns the first-phase billing period of the first offer whose base plan maps to
     * currentSubscription. It returns an empty string when there is no match, for example before
     * any product details have been fetched.
     */
    private fun getPeriodCycleForActiveSubscription(): String {
        val offerDetail = productDetails
            .filter { productDetail -> productDetail.productId == PRODUCT_ID }
            .flatMap { productDetail -> productDetail.subscriptionOfferDetails.orEmpty() }
            .firstOrNull { offerDetail ->
                subscriptionPlanManager.subscriptionFromBasePlanId(offerDetail.basePlanId) == currentSubscription
            }
        if (offerDetail == null) {
            return ""
        }
        return offerDetail.pricingPhases.pricingPhaseList[0].billingPeriod
    }

    /**
     * Rebuilds currentPurchase from scratch. It is cleared only when the query succeeds, so a
     * failed query leaves the previous purchase in place.
     */
    private suspend fun fetchPurchases() {
        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
        val purchasesResult =
            withContext(Dispatchers.IO) { // switch context for io thread
                billingClient.queryPurchasesAsync(queryPurchasesParams.build())
            }
        processResult(purchasesResult.billingResult, "No purchase history fetched: ") {
            currentPurchase = null
            // No purchases at all stores UNKNOWN and leaves currentPurchase null.
            if (purchasesResult.purchasesList.isNullOrEmpty()) {
                riditPreferences.setSubscription(Subscription.UNKNOWN)
            } else {
                purchasesResult.purchasesList.forEach { purchase ->
                    if (purchase.products.contains(PRODUCT_ID)) {
                        // If several completed purchases contain PRODUCT_ID, the last one in the
                        // list becomes currentPurchase.
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            currentPurchase = purchase
                            trackingService.validPurchase(purchase)
                            Log.d(TAG, "Current purchase: $currentPurchase")
                        } else {
                            Log.d(TAG, "Purchase not completed, state: ${purchase.purchaseState}")
                        }
                    } else {
                        // add event for detecting products that don't belong to this app
                        trackingService.purchaseForAnotherProduct(purchase)
                    }
                }
                // only a purchase matching the productId counts as the current one
                if (currentPurchase == null) {
                    // When a matching completed purchase is found, the stored subscription is left
                    // as it is; it is only downgraded to UNKNOWN here.
                    trackingService.noCurrentPurchase()
                    riditPreferences.setSubscription(Subscription.UNKNOWN)
                }
            }
        }
    }

    /**
     * There are three outcomes. OK with a list processes purchases, USER_CANCELED is tracked as a
     * cancel, and anything else is tracked as an error, including OK with a null list.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        if (billingResult.responseCode == BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                // Purchases that do not contain PRODUCT_ID are ignored in this callback.
                if (purchase.products.contains(PRODUCT_ID) &&
                    purchase.purchaseState != Purchase.PurchaseState.PURCHASED
                ) {
                    Log.d(TAG, "Purchase not completed, state: ${purchase.purchaseState}")
                } else if (purchase.products.contains(PRODUCT_ID)) {
                    currentPurchase = purchase
                    // Acknowledges and then saves currentSubscription, which subscribe set when
                    // the flow launched. The preference is written whatever the acknowledge
                    // result; the result only goes to logging and tracking.
                    executeSuspendMethod {
                        val acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                        val acknowledgePurchaseResult =
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams.build())
                        riditPreferences.setSubscription(currentSubscription)
                        Log.d(TAG, "Acknowledge result: $acknowledgePurchaseResult")
                        trackingService.acknowledgeFlowSuccess(
                            acknowledgePurchaseResult,
                            currentSubscription
                        )
                    }
                }
            }
        } else if (billingResult.responseCode == BillingResponseCode.USER_CANCELED) {
            trackingService.acknowledgeFlowCancelled(billingResult, currentSubscription)
        } else {
            trackingService.acknowledgeFlowError(billingResult, currentSubscription, purchases)
        }
    }

    /**
     * True until a completed PRODUCT_ID purchase has been seen by either purchase path.
     */
    override fun shouldShowSubscriptionPlans(): Boolean {
        return currentPurchase == null
    }

    override fun getSubscriptionPlans(): List<SubscriptionPlan> {
        return subscriptionPlans.keys.toList()
    }

    /**
     * The purchase time is -1 when no current purchase is known.
     */
    override fun activeSubscription(): ActiveSubscription {
        return ActiveSubscription(
            riditPreferences.getSubscription(),
            getPeriodCycleForActiveSubscription(),
            currentPurchase?.purchaseTime ?: -1L
        )
    }

    /**
     * Only re-queries purchases. If the subscription no longer appears, the stored subscription
     * becomes UNKNOWN and plans are shown again.
     */
    override suspend fun cancelSubscription() {
       fetchPurchases()
    }

    override fun subscribe(
        activity: Activity,
        subscriptionPlan: SubscriptionPlan,
        onSuccess: () -> Unit
    ) {
        // Returns silently, without calling onSuccess, when the plan is not a key from the latest
        // successful fetch.
        val offerToken = subscriptionPlans[subscriptionPlan]?.offerToken ?: return
        // Uses the first stored product details, which comes from a query that asks only for
        // PRODUCT_ID.
        val productDetailsParamsList = listOf(
            ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails[0])
                .setOfferToken(offerToken)
                .build()
        )
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()
        val billingResult = billingClient.launchBillingFlow(activity, billingFlowParams)
        // OK means the purchase flow was launched, not that payment finished; completion arrives
        // later in onPurchasesUpdated, which reads the currentSubscription set here.
        if (billingResult.responseCode == BillingResponseCode.OK) {
            Log.d(TAG, "Subscribe successful to $subscriptionPlan")
            currentSubscription = subscriptionPlan.subscription
            trackingService.subscriptionSubscribeSuccess(currentSubscription)
            onSuccess()
        } else {
            // On failure, tracking receives the previously chosen subscription, not the plan that
            // was requested.
            trackingService.subscriptionSubscribeFailure(currentSubscription, billingResult)
            Log.d(TAG, "Subscribe failed to $subscriptionPlan")
        }
    }

    // retries the block on IOException with exponential backoff
    suspend fun <T> retryBlock(
        times: Int = MAX_RETRY_COUNT,
        initialDelay: Long = INITIAL_DELAY,
        maxDelay: Long = MAX_DELAY,
        factor: Double = FACTOR,
        block: suspend () -> T
    ): T {
        // Runs the block up to times attempts. Each IOException before the last attempt is caught
        // and followed by a wait, and the wait doubles, capped at maxDelay. Any other exception,
        // or an IOException on the last attempt, propagates. With times of 1 or less, repeat does
        // nothing and the block runs once.
        var currentDelay = initialDelay
        repeat(times - 1) {
            try {
                return block()
            } catch (e: IOException) {
                Log.d(TAG, "Error on retry logic")
            }
            delay(currentDelay)
            currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
        }
        return block() // last attempt
    }

    override fun getProductID(): String {
        return PRODUCT_ID
    }
}
