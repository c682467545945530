/*
 * Builds the subscription billing chain as component-wide singletons: a plan manager from the
 * Context, a billing service combining that manager with preferences and tracking, a data source
 * wrapping the service, and a repository wrapping the data source. Dagger orders construction from
 * the parameters, so asking for the repository creates everything beneath it once.
 */
package com.dalnovex.ridit.injection.module

import android.content.Context
import com.dalnovex.ridit.billing.SubscriptionBillingRepository
import com.dalnovex.ridit.billing.SubscriptionBillingService
import com.dalnovex.ridit.billing.SubscriptionBillingServiceImpl
import com.dalnovex.ridit.billing.SubscriptionDataSource
import com.dalnovex.ridit.manager.SubscriptionPlanManager
import com.dalnovex.ridit.manager.SubscriptionPlanManagerImpl
import com.dalnovex.ridit.preferences.RiditPreferences
import com.dalnovex.ridit.tracking.TrackingService
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object BillingModule {
    /**
     * Context and RiditPreferences come from AppModule and TrackingService from TrackingModule, so
     * those modules must stay in the same component.
     */
    @Singleton
    @Provides
    fun provideSubscriptionBillingService(
        context: Context,
        subscriptionPlanManager: SubscriptionPlanManager,
        riditPreferences: RiditPreferences,
        trackingService: TrackingService
    ): SubscriptionBillingService {
        return SubscriptionBillingServiceImpl(context, subscriptionPlanManager, riditPreferences, trackingService)
    }

    @Singleton
    @Provides
    fun provideSubscriptionPlanManager(context: Context): SubscriptionPlanManager {
        return SubscriptionPlanManagerImpl(context = context)
    }

    @Singleton
    @Provides
    fun provideSubscriptionDataSource(
        subscriptionBillingService: SubscriptionBillingService
    ): SubscriptionDataSource {
        return SubscriptionDataSource(subscriptionBillingService)
    }

    @Singleton
    @Provides
    fun provideSubscriptionRepository(
        subscriptionDataSource: SubscriptionDataSource
    ): SubscriptionBillingRepository {
        return SubscriptionBillingRepository(subscriptionDataSource)
    }
}
