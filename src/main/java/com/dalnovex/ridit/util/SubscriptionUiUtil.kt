/*
 * Maps subscription and billing-cycle enums to localized strings from resources. planName is the
 * base that subscriptionNamePlan decorates. Each when is used as an expression over an enum, so
 * adding a constant fails to compile until it is mapped here.
 */
package com.dalnovex.ridit.util

import android.content.Context
import com.dalnovex.ridit.R
import com.dalnovex.ridit.model.Subscription
import com.dalnovex.ridit.model.SubscriptionCycle

/**
 * Texts the subscription screens show for plans, benefits and billing cycles.
 */
object SubscriptionUiUtil {

    fun planName(context: Context, subscription: Subscription): String =
        context.getString(
            when (subscription) {
                Subscription.BASIC -> R.string.basic_plan
                // Both constants share one label, so the screens cannot tell PREMIUM and YEARLY
                // apart by name.
                Subscription.PREMIUM, Subscription.YEARLY -> R.string.premium_plan
                Subscription.UNKNOWN -> R.string.no_subscription
            }
        )

    /**
     * The plan's name, marked as the current plan when it is the active subscription.
     */
    fun subscriptionNamePlan(
        context: Context,
        subscription: Subscription,
        activeSubscription: Subscription
    ): String {
        val name = planName(context, subscription)
        // UNKNOWN is never marked as current, even when the active value is also UNKNOWN. BASIC
        // against an active BASIC gives current_plan formatted with the basic plan's name.
        return if (subscription != Subscription.UNKNOWN && subscription == activeSubscription) {
            context.getString(R.string.current_plan, name)
        } else {
            name
        }
    }

    /**
     * ["A", "B"] becomes "• A\n• B", and an empty list gives "".
     */
    fun formatBenefits(benefits: List<String>): String =
        benefits.joinToString(separator = "\n") { benefit -> "• $benefit" }

    fun getFormattedCycle(context: Context, cycle: SubscriptionCycle): String =
        when (cycle) {
            SubscriptionCycle.WEEKLY -> context.getString(R.string.cycle_weekly)
            SubscriptionCycle.MONTHLY -> context.getString(R.string.cycle_monthly)
            SubscriptionCycle.QUARTERLY -> context.getString(R.string.cycle_quarterly)
            SubscriptionCycle.SEMESTERLY -> context.getString(R.string.cycle_semesterly)
            SubscriptionCycle.YEARLY -> context.getString(R.string.cycle_yearly)
            // UNKNOWN gives an empty string instead of reading a resource.
            SubscriptionCycle.UNKNOWN -> ""
        }
}
