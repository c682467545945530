/*
 * Turns a SubscriptionBillingService into a SubscriptionDataSource through BillingModule.INSTANCE.
 * get() first resolves the billing service from its provider and then passes it to the static
 * method. Because of this, asking for the data source can be what creates the billing service.
 */
package com.dalnovex.ridit.injection.module;

import com.dalnovex.ridit.billing.SubscriptionBillingService;
import com.dalnovex.ridit.billing.SubscriptionDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingModule_ProvideSubscriptionDataSourceFactory implements Factory<SubscriptionDataSource> {
  private final Provider<SubscriptionBillingService> subscriptionBillingServiceProvider;

  public BillingModule_ProvideSubscriptionDataSourceFactory(
      Provider<SubscriptionBillingService> subscriptionBillingServiceProvider) {
    this.subscriptionBillingServiceProvider = subscriptionBillingServiceProvider;
  }

  @Override
  public SubscriptionDataSource get() {
    // Each call makes a fresh data source unless the caller wraps this factory. The component does
    // wrap it, so only one is made there.
    return provideSubscriptionDataSource(subscriptionBillingServiceProvider.get());
  }

  public static BillingModule_ProvideSubscriptionDataSourceFactory create(
      Provider<SubscriptionBillingService> subscriptionBillingServiceProvider) {
    return new BillingModule_ProvideSubscriptionDataSourceFactory(subscriptionBillingServiceProvider);
  }

  public static SubscriptionDataSource provideSubscriptionDataSource(
      SubscriptionBillingService subscriptionBillingService) {
    // A null result from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(BillingModule.INSTANCE.provideSubscriptionDataSource(subscriptionBillingService));
  }
}
