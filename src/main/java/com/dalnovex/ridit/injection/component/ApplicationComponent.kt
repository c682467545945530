/*
 * Declares the singleton-scoped Dagger graph built from four modules, plus members-injection entry
 * points that fill @Inject fields on objects the graph does not construct itself.
 */
package com.dalnovex.ridit.injection.component

import com.dalnovex.ridit.activities.InAppUpdateActivity
import com.dalnovex.ridit.activities.MainActivity
import com.dalnovex.ridit.billing.SubscriptionViewModelFactory
import com.dalnovex.ridit.injection.module.ActivityServiceModule
import com.dalnovex.ridit.injection.module.AppModule
import com.dalnovex.ridit.injection.module.BillingModule
import com.dalnovex.ridit.injection.module.TrackingModule
import com.dalnovex.ridit.preferences.RiditPreferences
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class, ActivityServiceModule::class, BillingModule::class, TrackingModule::class])
interface ApplicationComponent {
    fun inject(mainActivity: MainActivity)

    fun inject(inAppUpdateActivity: InAppUpdateActivity)

    fun inject(subscriptionViewModelFactory: SubscriptionViewModelFactory)
    fun inject(riditPreferences: RiditPreferences)
}
