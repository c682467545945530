/*
 * Builds the TrackingService by calling trackingService on the TrackingModule instance it holds,
 * unlike the BillingModule factories, which go through BillingModule.INSTANCE. The context is
 * resolved only when get() runs.
 */
package com.dalnovex.ridit.injection.module;

import android.content.Context;

import com.dalnovex.ridit.tracking.TrackingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackingModule_TrackingServiceFactory implements Factory<TrackingService> {
  private final TrackingModule module;

  private final Provider<Context> contextProvider;

  public TrackingModule_TrackingServiceFactory(TrackingModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TrackingService get() {
    // The module is fixed at construction, while the context is requested again on each call.
    return trackingService(module, contextProvider.get());
  }

  public static TrackingModule_TrackingServiceFactory create(TrackingModule module,
      Provider<Context> contextProvider) {
    return new TrackingModule_TrackingServiceFactory(module, contextProvider);
  }

  public static TrackingService trackingService(TrackingModule instance, Context context) {
    // A null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.trackingService(context));
  }
}
