/*
 * Makes a SubscriptionPlanManager from a Context through BillingModule.INSTANCE, resolving the
 * context only when get() is called.
 */
package com.dalnovex.ridit.injection.module;

import android.content.Context;

import com.dalnovex.ridit.manager.SubscriptionPlanManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingModule_ProvideSubscriptionPlanManagerFactory implements Factory<SubscriptionPlanManager> {
  private final Provider<Context> contextProvider;

  public BillingModule_ProvideSubscriptionPlanManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SubscriptionPlanManager get() {
    // The component's context provider is not cached, so each call here asks AppModule for the
    // context again. The component does cache this factory's result, so there that happens only
    // once.
    return provideSubscriptionPlanManager(contextProvider.get());
  }

  public static BillingModule_ProvideSubscriptionPlanManagerFactory create(
      Provider<Context> contextProvider) {
    return new BillingModule_ProvideSubscriptionPlanManagerFactory(contextProvider);
  }

  public static SubscriptionPlanManager provideSubscriptionPlanManager(Context context) {
    return Preconditions.checkNotNullFromProvides(BillingModule.INSTANCE.provideSubscriptionPlanManager(context));
  }
}
