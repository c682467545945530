/*
 * Fills four fields of a MainActivity (billing service, preferences, camera service and tracking
 * service), each taken from its own Dagger Provider when injectMembers runs. The billing field is
 * set through InAppUpdateActivity's static helper rather than a local one, because MainActivity
 * inherits that field from InAppUpdateActivity. That field is set first, then the three
 * MainActivity fields.
 */
package com.dalnovex.ridit.activities;

import com.dalnovex.ridit.activities.service.CameraActivityService;
import com.dalnovex.ridit.billing.SubscriptionBillingService;
import com.dalnovex.ridit.preferences.RiditPreferences;
import com.dalnovex.ridit.tracking.TrackingService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    private final Provider<CameraActivityService> cameraActivityServiceProvider;
    private final Provider<RiditPreferences> riditPreferencesProvider;
    private final Provider<SubscriptionBillingService> subscriptionBillingServiceProvider;
    private final Provider<TrackingService> trackingServiceProvider;

    /**
     * Parameter order differs from field declaration order: provider is billing, provider2
     * preferences, provider3 camera service and provider4 tracking, and create must pass them in
     * that same order.
     */
    public MainActivity_MembersInjector(Provider<SubscriptionBillingService> provider, Provider<RiditPreferences> provider2, Provider<CameraActivityService> provider3, Provider<TrackingService> provider4) {
        this.subscriptionBillingServiceProvider = provider;
        this.riditPreferencesProvider = provider2;
        this.cameraActivityServiceProvider = provider3;
        this.trackingServiceProvider = provider4;
    }

    public static MembersInjector<MainActivity> create(Provider<SubscriptionBillingService> provider, Provider<RiditPreferences> provider2, Provider<CameraActivityService> provider3, Provider<TrackingService> provider4) {
        return new MainActivity_MembersInjector(provider, provider2, provider3, provider4);
    }

    /**
     * Each get call happens here, once per injected activity, so the bound values are resolved
     * when an activity is injected, not when this injector is built.
     */
    @Override
    public void injectMembers(MainActivity mainActivity) {
        InAppUpdateActivity_MembersInjector.injectSubscriptionBillingService(mainActivity, this.subscriptionBillingServiceProvider.get());
        injectRiditPreferences(mainActivity, this.riditPreferencesProvider.get());
        injectCameraActivityService(mainActivity, this.cameraActivityServiceProvider.get());
        injectTrackingService(mainActivity, this.trackingServiceProvider.get());
    }

    public static void injectRiditPreferences(MainActivity mainActivity, RiditPreferences riditPreferences) {
        mainActivity.riditPreferences = riditPreferences;
    }

    public static void injectCameraActivityService(MainActivity mainActivity, CameraActivityService cameraActivityService) {
        mainActivity.cameraActivityService = cameraActivityService;
    }

    public static void injectTrackingService(MainActivity mainActivity, TrackingService trackingService) {
        mainActivity.trackingService = trackingService;
    }
}
