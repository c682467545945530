// Stand-in for Google Play Billing (com.android.billingclient:billing): a plain store that lets the
// app's billing code run on this host. It connects with OK, lists the catalogue in
// resources/billing-catalogue.csv, starts with no purchase, and its billing flow answers OK without
// granting anything. Only a test's own call to completePurchase buys a plan.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import java.util.UUID
import java.util.WeakHashMap
import org.json.JSONArray
import org.json.JSONObject

class BillingClient private constructor(
    private val context: Context,
    private val listener: PurchasesUpdatedListener
) {
    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val ERROR = 6
    }

    object ProductType {
        const val SUBS = "subs"
    }

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        /**
         * Does nothing, and build does not require it, unlike Play Billing, whose build throws
         * when pending purchases are not enabled.
         */
        fun enablePendingPurchases() = this

        fun build() = BillingClient(context, checkNotNull(listener) { "a PurchasesUpdatedListener is required" })
    }

    /**
     * Answers OK at once on the calling thread, whereas Play Billing calls back later and can
     * report a failed setup.
     */
    fun startConnection(listener: BillingClientStateListener) {
        synchronized(connected) { connected[this] = Unit }
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    /** The store's sheet opens; nothing is bought until a test calls completePurchase. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val code = nextBillingFlowResponseCode ?: BillingResponseCode.OK
        nextBillingFlowResponseCode = null
        return BillingResult(code)
    }

    internal fun productDetails(productType: String, productIds: List<String>): List<ProductDetails> =
        if (productType != ProductType.SUBS) emptyList()
        else catalogue().filter { it.productId in productIds }

    internal fun purchases(): List<Purchase> = store(context).all()

    internal fun acknowledge(purchaseToken: String): BillingResult =
        if (store(context).acknowledge(purchaseToken)) BillingResult(BillingResponseCode.OK)
        else BillingResult(BillingResponseCode.ERROR, "unknown purchase token")

    companion object {
        private val connected = WeakHashMap<BillingClient, Unit>()

        /** Set by a test only: the store's answer to the next launchBillingFlow. */
        @Volatile
        var nextBillingFlowResponseCode: Int? = null

        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)

        /**
         * A test's own call: the user of this app completes a purchase in the store. The connected
         * clients of the app hear of it, and queryPurchasesAsync lists it from then on.
         */
        fun completePurchase(context: Context, productId: String, basePlanId: String): Purchase {
            val purchase = Purchase(
                products = listOf(productId),
                purchaseState = Purchase.PurchaseState.PURCHASED,
                purchaseToken = "$basePlanId-${UUID.randomUUID()}",
                purchaseTime = System.currentTimeMillis(),
                isAcknowledged = false
            )
            store(context).add(purchase)
            val clients = synchronized(connected) {
                connected.keys.filter { it.context.applicationContext == context.applicationContext }
            }
            clients.forEach {
                it.listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), mutableListOf(purchase))
            }
            return purchase
        }

        private fun catalogue(): List<ProductDetails> {
            val lines = BillingClient::class.java.getResourceAsStream("/billing-catalogue.csv")!!
                .bufferedReader().readLines()
                .filter { it.isNotBlank() && !it.startsWith("#") }
                .map { it.split(",") }
            return lines.groupBy { it[0] }.map { (productId, plans) ->
                ProductDetails(productId, plans.map { (_, basePlanId, offerToken, period, price) ->
                    ProductDetails.SubscriptionOfferDetails(
                        basePlanId, offerToken, null,
                        ProductDetails.PricingPhases(listOf(ProductDetails.PricingPhase(period, price)))
                    )
                })
            }
        }

        private fun store(context: Context) = PurchaseStore(context)
    }
}

/** The store's purchases for this install, kept in the app's data as the store keeps them per user. */
private class PurchaseStore(context: Context) {
    private val preferences = context.applicationContext
        .getSharedPreferences("billing_stand_in_purchases", Context.MODE_PRIVATE)

    fun all(): List<Purchase> = read().let { array -> (0 until array.length()).map { toPurchase(array.getJSONObject(it)) } }

    fun add(purchase: Purchase) = write(read().put(toJson(purchase)))

    fun acknowledge(purchaseToken: String): Boolean {
        val array = read()
        val found = (0 until array.length()).map { array.getJSONObject(it) }
            .filter { it.getString("token") == purchaseToken }
        found.forEach { it.put("acknowledged", true) }
        write(array)
        return found.isNotEmpty()
    }

    private fun read() = JSONArray(preferences.getString("purchases", "[]"))

    private fun write(array: JSONArray) = preferences.edit().putString("purchases", array.toString()).commit()

    private fun toJson(purchase: Purchase) = JSONObject()
        .put("products", JSONArray(purchase.products))
        .put("state", purchase.purchaseState)
        .put("token", purchase.purchaseToken)
        .put("time", purchase.purchaseTime)
        .put("acknowledged", purchase.isAcknowledged)

    private fun toPurchase(json: JSONObject) = Purchase(
        products = json.getJSONArray("products").let { products -> (0 until products.length()).map { products.getString(it) } },
        purchaseState = json.getInt("state"),
        purchaseToken = json.getString("token"),
        purchaseTime = json.getLong("time"),
        isAcknowledged = json.getBoolean("acknowledged")
    )
}
