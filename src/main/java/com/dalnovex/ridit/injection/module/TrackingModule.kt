/*
 * Provides one shared TrackingService per component, built from the AppModule Context, so every
 * injection site reports through the same instance.
 */
package com.dalnovex.ridit.injection.module

import android.content.Context
import com.dalnovex.ridit.tracking.MixpanelTrackerService
import com.dalnovex.ridit.tracking.TrackingService
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class TrackingModule {

    @Singleton
    @Provides
    fun trackingService(context: Context): TrackingService {
        return MixpanelTrackerService(context)
    }

}
