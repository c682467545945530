/*
 * Fills the subscription repository field of an already built SubscriptionViewModelFactory rather
 * than supplying it through a constructor. injectMembers gets the repository from the stored
 * provider and hands it to the static setter. The component can also call that setter directly
 * with a value it resolved itself.
 */
package com.dalnovex.ridit.billing;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubscriptionViewModelFactory_MembersInjector implements MembersInjector<SubscriptionViewModelFactory> {
  private final Provider<SubscriptionBillingRepository> subscriptionRepositoryProvider;

  public SubscriptionViewModelFactory_MembersInjector(
      Provider<SubscriptionBillingRepository> subscriptionRepositoryProvider) {
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
  }

  public static MembersInjector<SubscriptionViewModelFactory> create(
      Provider<SubscriptionBillingRepository> subscriptionRepositoryProvider) {
    return new SubscriptionViewModelFactory_MembersInjector(subscriptionRepositoryProvider);
  }

  @Override
  public void injectMembers(SubscriptionViewModelFactory instance) {
    // The provider is asked again on every call. Whether the same repository comes back depends on
    // the provider passed to create().
    injectSubscriptionRepository(instance, subscriptionRepositoryProvider.get());
  }

  public static void injectSubscriptionRepository(SubscriptionViewModelFactory instance,
      SubscriptionBillingRepository subscriptionRepository) {
    instance.subscriptionRepository = subscriptionRepository;
  }
}
