/*
 * Sets the billing service field of an InAppUpdateActivity after the activity has been
 * constructed, taking the value from a Dagger Provider at injection time.
 */
package com.dalnovex.ridit.activities;

import com.dalnovex.ridit.billing.SubscriptionBillingService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InAppUpdateActivity_MembersInjector implements MembersInjector<InAppUpdateActivity> {
    private final Provider<SubscriptionBillingService> subscriptionBillingServiceProvider;

    public InAppUpdateActivity_MembersInjector(Provider<SubscriptionBillingService> provider) {
        this.subscriptionBillingServiceProvider = provider;
    }

    /**
     * Static factory for component code to call; it wraps the given provider without calling get
     * on it.
     */
    public static MembersInjector<InAppUpdateActivity> create(Provider<SubscriptionBillingService> provider) {
        return new InAppUpdateActivity_MembersInjector(provider);
    }

    @Override
    public void injectMembers(InAppUpdateActivity inAppUpdateActivity) {
        injectSubscriptionBillingService(inAppUpdateActivity, this.subscriptionBillingServiceProvider.get());
    }

    /**
     * Public and static so subclass injectors can reuse it, as MainActivity's injector does for
     * its inherited billing field.
     */
    public static void injectSubscriptionBillingService(InAppUpdateActivity inAppUpdateActivity, SubscriptionBillingService subscriptionBillingService) {
        inAppUpdateActivity.subscriptionBillingService = subscriptionBillingService;
    }
}
