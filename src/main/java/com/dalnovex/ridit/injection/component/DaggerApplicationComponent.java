/*
 * Builds the application's object graph and, on request, fills fields of activities, preferences
 * and the subscription view model factory. The Builder collects the modules, and build() hands
 * them to ApplicationComponentImpl, whose initialize() wires one provider per dependency, each fed
 * the providers of what it needs. Most providers are wrapped so the first get() creates the object
 * and later calls return it, so every injection shares one billing service, tracking service and
 * so on for the component's life. The inject methods then set members by calling each type's
 * members injector with values pulled from those providers.
 */
package com.dalnovex.ridit.injection.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalnovex.ridit.activities.InAppUpdateActivity;
import com.dalnovex.ridit.activities.InAppUpdateActivity_MembersInjector;
import com.dalnovex.ridit.activities.MainActivity;
import com.dalnovex.ridit.activities.MainActivity_MembersInjector;
import com.dalnovex.ridit.activities.service.CameraActivityService;
import com.dalnovex.ridit.billing.SubscriptionBillingRepository;
import com.dalnovex.ridit.billing.SubscriptionBillingService;
import com.dalnovex.ridit.billing.SubscriptionDataSource;
import com.dalnovex.ridit.billing.SubscriptionViewModelFactory;
import com.dalnovex.ridit.billing.SubscriptionViewModelFactory_MembersInjector;
import com.dalnovex.ridit.injection.module.ActivityServiceModule;
import com.dalnovex.ridit.injection.module.ActivityServiceModule_ProvideCameraActivityServiceFactory;
import com.dalnovex.ridit.injection.module.AppModule;
import com.dalnovex.ridit.injection.module.AppModule_ContextFactory;
import com.dalnovex.ridit.injection.module.AppModule_RiditPreferencesFactory;
import com.dalnovex.ridit.injection.module.AppModule_RiditSharedPreferencesFactory;
import com.dalnovex.ridit.injection.module.BillingModule;
import com.dalnovex.ridit.injection.module.BillingModule_ProvideSubscriptionBillingServiceFactory;
import com.dalnovex.ridit.injection.module.BillingModule_ProvideSubscriptionDataSourceFactory;
import com.dalnovex.ridit.injection.module.BillingModule_ProvideSubscriptionPlanManagerFactory;
import com.dalnovex.ridit.injection.module.BillingModule_ProvideSubscriptionRepositoryFactory;
import com.dalnovex.ridit.injection.module.TrackingModule;
import com.dalnovex.ridit.injection.module.TrackingModule_TrackingServiceFactory;
import com.dalnovex.ridit.manager.SubscriptionPlanManager;
import com.dalnovex.ridit.preferences.RiditPreferences;
import com.dalnovex.ridit.preferences.RiditPreferences_MembersInjector;
import com.dalnovex.ridit.tracking.TrackingService;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent {
  private DaggerApplicationComponent() {
  }

  /**
   * This is the entry point. An AppModule must be supplied before build(), or build() fails.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppModule appModule;

    private TrackingModule trackingModule;

    private Builder() {
    }

    /**
     * Rejects null at once with a NullPointerException, so a missing module shows up here and not
     * later during build().
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    @Deprecated
    public Builder activityServiceModule(ActivityServiceModule activityServiceModule) {
      // The module is only null-checked and never stored, because its factory reaches
      // ActivityServiceModule.INSTANCE instead of a module object.
      Preconditions.checkNotNull(activityServiceModule);
      return this;
    }

    @Deprecated
    public Builder billingModule(BillingModule billingModule) {
      // Same as activityServiceModule: the BillingModule factories use BillingModule.INSTANCE, so
      // the argument is checked and then dropped.
      Preconditions.checkNotNull(billingModule);
      return this;
    }

    public Builder trackingModule(TrackingModule trackingModule) {
      this.trackingModule = Preconditions.checkNotNull(trackingModule);
      return this;
    }

    public ApplicationComponent build() {
      // Throws IllegalStateException when appModule() was never called, since the context,
      // preferences and shared preferences all come from that module.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // TrackingModule can be built with no arguments, so a missing one is replaced by a default
      // instance instead of failing.
      if (trackingModule == null) {
        this.trackingModule = new TrackingModule();
      }
      return new ApplicationComponentImpl(appModule, trackingModule);
    }
  }

  private static final class ApplicationComponentImpl implements ApplicationComponent {
    private final ApplicationComponentImpl applicationComponentImpl = this;

    private Provider<Context> contextProvider;

    private Provider<RiditPreferences> riditPreferencesProvider;

    private Provider<TrackingService> trackingServiceProvider;

    private Provider<SubscriptionPlanManager> provideSubscriptionPlanManagerProvider;

    private Provider<SubscriptionBillingService> provideSubscriptionBillingServiceProvider;

    private Provider<CameraActivityService> provideCameraActivityServiceProvider;

    private Provider<SharedPreferences> riditSharedPreferencesProvider;

    private Provider<SubscriptionDataSource> provideSubscriptionDataSourceProvider;

    private Provider<SubscriptionBillingRepository> provideSubscriptionRepositoryProvider;

    private ApplicationComponentImpl(AppModule appModuleParam,
        TrackingModule trackingModuleParam) {

      initialize(appModuleParam, trackingModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppModule appModuleParam,
        final TrackingModule trackingModuleParam) {
      // This provider is not wrapped in DoubleCheck, so each get() calls the module's context
      // method again instead of reusing a cached value.
      this.contextProvider = AppModule_ContextFactory.create(appModuleParam);
      // Order matters here: each provider is created from providers assigned above it. Moving a
      // line below one that uses it would pass null into that factory's create().
      this.provideSubscriptionPlanManagerProvider = DoubleCheck.provider(BillingModule_ProvideSubscriptionPlanManagerFactory.create(contextProvider));
      this.riditPreferencesProvider = DoubleCheck.provider(AppModule_RiditPreferencesFactory.create(appModuleParam));
      this.trackingServiceProvider = DoubleCheck.provider(TrackingModule_TrackingServiceFactory.create(trackingModuleParam, contextProvider));
      // Takes the four providers set above. Because those are memoized, the billing service built
      // on the first get() receives the same plan manager, preferences and tracking service that
      // the activities receive.
      this.provideSubscriptionBillingServiceProvider = DoubleCheck.provider(BillingModule_ProvideSubscriptionBillingServiceFactory.create(contextProvider, provideSubscriptionPlanManagerProvider, riditPreferencesProvider, trackingServiceProvider));
      // Uses the shared factory instance and needs no module or other provider.
      this.provideCameraActivityServiceProvider = DoubleCheck.provider(ActivityServiceModule_ProvideCameraActivityServiceFactory.create());
      this.riditSharedPreferencesProvider = DoubleCheck.provider(AppModule_RiditSharedPreferencesFactory.create(appModuleParam));
      // The data source and repository form a chain on top of the memoized billing service. As a
      // result, the repository given to SubscriptionViewModelFactory is built from the same
      // service instance that MainActivity and InAppUpdateActivity get.
      this.provideSubscriptionDataSourceProvider = DoubleCheck.provider(BillingModule_ProvideSubscriptionDataSourceFactory.create(provideSubscriptionBillingServiceProvider));
      this.provideSubscriptionRepositoryProvider = DoubleCheck.provider(BillingModule_ProvideSubscriptionRepositoryFactory.create(provideSubscriptionDataSourceProvider));
    }

    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    @Override
    public void inject(RiditPreferences preferences) {
      injectRiditPreferences(preferences);
    }

    @Override
    public void inject(InAppUpdateActivity inAppUpdateActivity) {
      injectInAppUpdateActivity(inAppUpdateActivity);
    }

    @Override
    public void inject(SubscriptionViewModelFactory subscriptionViewModelFactory) {
      injectSubscriptionViewModelFactory(subscriptionViewModelFactory);
    }

    /**
     * MainActivity is also passed to the InAppUpdateActivity injector, so the billing service
     * member it shares with that type is set before its own members. Each get() here returns the
     * memoized instance.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      InAppUpdateActivity_MembersInjector.injectSubscriptionBillingService(instance, provideSubscriptionBillingServiceProvider.get());
      MainActivity_MembersInjector.injectRiditPreferences(instance, riditPreferencesProvider.get());
      MainActivity_MembersInjector.injectCameraActivityService(instance, provideCameraActivityServiceProvider.get());
      MainActivity_MembersInjector.injectTrackingService(instance, trackingServiceProvider.get());
      return instance;
    }

    private RiditPreferences injectRiditPreferences(RiditPreferences instance) {
      // Only the SharedPreferences field is set. The RiditPreferences passed in can be any
      // instance, not necessarily the one riditPreferencesProvider serves.
      RiditPreferences_MembersInjector.injectSharedPreferences(instance, riditSharedPreferencesProvider.get());
      return instance;
    }

    private InAppUpdateActivity injectInAppUpdateActivity(InAppUpdateActivity instance) {
      InAppUpdateActivity_MembersInjector.injectSubscriptionBillingService(instance, provideSubscriptionBillingServiceProvider.get());
      return instance;
    }

    private SubscriptionViewModelFactory injectSubscriptionViewModelFactory(
        SubscriptionViewModelFactory instance) {
      // Resolving the repository pulls in the data source and, through it, the billing service on
      // first use, so this call may be the one that builds the whole billing chain.
      SubscriptionViewModelFactory_MembersInjector.injectSubscriptionRepository(instance, provideSubscriptionRepositoryProvider.get());
      return instance;
    }
  }
}
