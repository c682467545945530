/*
 * Builds a SubscriptionBillingService from four inputs by calling BillingModule.INSTANCE, with
 * each input drawn from its own provider. get() resolves the context, plan manager, preferences
 * and tracking service in that order and passes them to the static method. The component or tests
 * can also call that method with values already in hand. Whether the inputs are shared or fresh
 * depends on the providers given to create(), not on this class.
 */
package com.dalnovex.ridit.injection.module;

import android.content.Context;

import com.dalnovex.ridit.billing.SubscriptionBillingService;
import com.dalnovex.ridit.manager.SubscriptionPlanManager;
import com.dalnovex.ridit.preferences.RiditPreferences;
import com.dalnovex.ridit.tracking.TrackingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingModule_ProvideSubscriptionBillingServiceFactory implements Factory<SubscriptionBillingService> {
  private final Provider<Context> contextProvider;

  private final Provider<SubscriptionPlanManager> subscriptionPlanManagerProvider;

  private final Provider<RiditPreferences> riditPreferencesProvider;

  private final Provider<TrackingService> trackingServiceProvider;

  /**
   * Keeps the providers rather than their values, so nothing is resolved until get() runs.
   */
  public BillingModule_ProvideSubscriptionBillingServiceFactory(
      Provider<Context> contextProvider,
      Provider<SubscriptionPlanManager> subscriptionPlanManagerProvider,
      Provider<RiditPreferences> riditPreferencesProvider,
      Provider<TrackingService> trackingServiceProvider) {
    this.contextProvider = contextProvider;
    this.subscriptionPlanManagerProvider = subscriptionPlanManagerProvider;
    this.riditPreferencesProvider = riditPreferencesProvider;
    this.trackingServiceProvider = trackingServiceProvider;
  }

  @Override
  public SubscriptionBillingService get() {
    // Each call resolves all four providers. With unscoped providers this builds new dependencies
    // for every service, while the component's memoized providers hand back the same objects each
    // time.
    return provideSubscriptionBillingService(contextProvider.get(), subscriptionPlanManagerProvider.get(), riditPreferencesProvider.get(), trackingServiceProvider.get());
  }

  public static BillingModule_ProvideSubscriptionBillingServiceFactory create(
      Provider<Context> contextProvider,
      Provider<SubscriptionPlanManager> subscriptionPlanManagerProvider,
      Provider<RiditPreferences> riditPreferencesProvider,
      Provider<TrackingService> trackingServiceProvider) {
    return new BillingModule_ProvideSubscriptionBillingServiceFactory(contextProvider, subscriptionPlanManagerProvider, riditPreferencesProvider, trackingServiceProvider);
  }

  public static SubscriptionBillingService provideSubscriptionBillingService(Context context,
      SubscriptionPlanManager subscriptionPlanManager, RiditPreferences riditPreferences,
      TrackingService trackingService) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(BillingModule.INSTANCE.provideSubscriptionBillingService(context, subscriptionPlanManager, riditPreferences, trackingService));
  }
}
