/*
 * Makes the SubscriptionBillingRepository from a SubscriptionDataSource through
 * BillingModule.INSTANCE. get() resolves the data source first, which in the component's graph may
 * in turn build the billing service.
 */
package com.dalnovex.ridit.injection.module;

import com.dalnovex.ridit.billing.SubscriptionBillingRepository;
import com.dalnovex.ridit.billing.SubscriptionDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingModule_ProvideSubscriptionRepositoryFactory implements Factory<SubscriptionBillingRepository> {
  private final Provider<SubscriptionDataSource> subscriptionDataSourceProvider;

  public BillingModule_ProvideSubscriptionRepositoryFactory(
      Provider<SubscriptionDataSource> subscriptionDataSourceProvider) {
    this.subscriptionDataSourceProvider = subscriptionDataSourceProvider;
  }

  @Override
  public SubscriptionBillingRepository get() {
    // Without a caching provider around this factory, each call would yield a new repository. The
    // component wraps it, so all SubscriptionViewModelFactory injections receive one shared
    // repository.
    return provideSubscriptionRepository(subscriptionDataSourceProvider.get());
  }

  public static BillingModule_ProvideSubscriptionRepositoryFactory create(
      Provider<SubscriptionDataSource> subscriptionDataSourceProvider) {
    return new BillingModule_ProvideSubscriptionRepositoryFactory(subscriptionDataSourceProvider);
  }

  public static SubscriptionBillingRepository provideSubscriptionRepository(
      SubscriptionDataSource subscriptionDataSource) {
    // Null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(BillingModule.INSTANCE.provideSubscriptionRepository(subscriptionDataSource));
  }
}
