/*
 * The analytics contract the app calls at each step of scanning, reading, subscribing, purchase
 * acknowledgement and settings changes. An implementation decides how each event and its arguments
 * are recorded. flush() is the only method that is not an event.
 */
package com.dalnovex.ridit.tracking

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.dalnovex.ridit.model.Subscription
import com.dalnovex.ridit.ui.model.DyslexiaBackgroundColor
import com.dalnovex.ridit.ui.model.DyslexiaFontColor
import com.dalnovex.ridit.ui.model.DyslexiaFontStyle

/**
 * The product events the app reports; one method per event.
 */
interface TrackingService {
    fun clickScan()
    fun clickUploadImage()
    /**
     * source is a free-form string chosen by the caller and passed through unchanged.
     */
    fun imageToText(source: String)
    fun textRecognitionFailure()
    fun openReadText()
    fun playAudio()
    fun stopAudio()
    fun openSubscriptionPlan()
    fun subscriptionPlanSubmitted(subscription: Subscription)
    fun subscriptionPlanCancelled()
    fun clickSubscription(subscription: Subscription)
    fun clickUnknownSubscription()
    fun subscriptionSubscribeSuccess(subscription: Subscription)
    /**
     * Here the subscription comes first, while the acknowledge methods below take the billing
     * result first. Keep the argument order in mind when calling them.
     */
    fun subscriptionSubscribeFailure(subscription: Subscription, billingResult: BillingResult)
    fun validPurchase(purchase: Purchase)
    fun purchaseForAnotherProduct(purchase: Purchase)
    fun noCurrentPurchase()
    fun acknowledgeFlowSuccess(billingResult: BillingResult, subscription: Subscription)
    fun acknowledgeFlowCancelled(billingResult: BillingResult, subscription: Subscription)
    /**
     * purchases is nullable, so callers may report the error without any purchase list.
     */
    fun acknowledgeFlowError(billingResult: BillingResult, subscription: Subscription, purchases: List<Purchase>?)
    fun changeFontSize(fontStyle: DyslexiaFontStyle)
    fun changeTheme(theme: Pair<DyslexiaBackgroundColor, DyslexiaFontColor>)
    /**
     * Pushes out events recorded so far.
     */
    fun flush()
}
