/*
 * Implements TrackingService by turning each call into one Mixpanel event with a snake_case name
 * and a JSON object of properties built by track. Enums go in as their names, a billing result as
 * "code message", and a purchase's products as one comma-joined string. The Mixpanel instance is
 * fetched once per service with the token from resources. The library queues the tracked events,
 * and flush() asks it to send them.
 */
package com.dalnovex.ridit.tracking

import android.content.Context
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.dalnovex.ridit.R
import com.dalnovex.ridit.model.Subscription
import com.dalnovex.ridit.ui.model.DyslexiaBackgroundColor
import com.dalnovex.ridit.ui.model.DyslexiaFontColor
import com.dalnovex.ridit.ui.model.DyslexiaFontStyle
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.json.JSONObject

/**
 * Sends each event to Mixpanel, with the event's arguments as its properties.
 */
class MixpanelTrackerService(context: Context) : TrackingService {

    /**
     * The third argument is Mixpanel's trackAutomaticEvents flag, passed as true.
     */
    private val mixpanel: MixpanelAPI =
        MixpanelAPI.getInstance(context, context.getString(R.string.mixpanel_key), true)

    /**
     * Each pair becomes one JSON property, and later pairs with the same name overwrite earlier
     * ones.
     */
    private fun track(event: String, vararg properties: Pair<String, Any?>) {
        mixpanel.track(event, JSONObject().apply {
            // org.json's put with a null value removes the key, so null is mapped to
            // JSONObject.NULL to keep the property present with an explicit null.
            properties.forEach { (name, value) -> put(name, value ?: JSONObject.NULL) }
        })
    }

    /**
     * Joins the code and the message with one space. Code 1 with an empty message gives "1 " with
     * a trailing space.
     */
    private fun BillingResult.describe() = "$responseCode $debugMessage"

    override fun clickScan() = track("click_scan")

    override fun clickUploadImage() = track("click_upload_image")

    override fun imageToText(source: String) = track("image_to_text", "source" to source)

    override fun textRecognitionFailure() = track("text_recognition_failure")

    override fun openReadText() = track("open_read_text")

    override fun playAudio() = track("play_audio")

    override fun stopAudio() = track("stop_audio")

    override fun openSubscriptionPlan() = track("open_subscription_plan")

    override fun subscriptionPlanSubmitted(subscription: Subscription) =
        track("subscription_plan_submitted", "subscription" to subscription.name)

    override fun subscriptionPlanCancelled() = track("subscription_plan_cancelled")

    override fun clickSubscription(subscription: Subscription) =
        track("click_subscription", "subscription" to subscription.name)

    override fun clickUnknownSubscription() = track("click_unknown_subscription")

    override fun subscriptionSubscribeSuccess(subscription: Subscription) =
        track("subscription_subscribe_success", "subscription" to subscription.name)

    override fun subscriptionSubscribeFailure(subscription: Subscription, billingResult: BillingResult) =
        track(
            "subscription_subscribe_failure",
            "subscription" to subscription.name,
            "billing_result" to billingResult.describe()
        )

    /**
     * purchaseTime goes in as a number, not a string. Products ["a", "b"] become "a, b".
     */
    override fun validPurchase(purchase: Purchase) =
        track("valid_purchase", "products" to purchase.products.joinToString(), "purchase_time" to purchase.purchaseTime)

    override fun purchaseForAnotherProduct(purchase: Purchase) =
        track("purchase_for_another_product", "products" to purchase.products.joinToString())

    override fun noCurrentPurchase() = track("no_current_purchase")

    override fun acknowledgeFlowSuccess(billingResult: BillingResult, subscription: Subscription) =
        track(
            "acknowledge_flow_success",
            "subscription" to subscription.name,
            "billing_result" to billingResult.describe()
        )

    override fun acknowledgeFlowCancelled(billingResult: BillingResult, subscription: Subscription) =
        track(
            "acknowledge_flow_cancelled",
            "subscription" to subscription.name,
            "billing_result" to billingResult.describe()
        )

    /**
     * The purchases argument may be null, and then "products" is sent as JSON null.
     */
    override fun acknowledgeFlowError(
        billingResult: BillingResult,
        subscription: Subscription,
        purchases: List<Purchase>?
    ) = track(
        "acknowledge_flow_error",
        "subscription" to subscription.name,
        "billing_result" to billingResult.describe(),
        "products" to purchases?.joinToString { it.products.joinToString() }
    )

    override fun changeFontSize(fontStyle: DyslexiaFontStyle) =
        track("change_font_size", "font_size" to fontStyle.name)

    /**
     * The theme pair is split into two properties, one per colour, each sent by its enum name.
     */
    override fun changeTheme(theme: Pair<DyslexiaBackgroundColor, DyslexiaFontColor>) =
        track("change_theme", "background_color" to theme.first.name, "font_color" to theme.second.name)

    /**
     * Asks the library to send whatever it has queued so far.
     */
    override fun flush() = mixpanel.flush()
}
