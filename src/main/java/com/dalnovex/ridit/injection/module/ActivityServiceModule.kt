/*
 * Binds CameraActivityService to CameraActivityServiceImpl, and @Singleton makes the component
 * reuse one instance for every injection.
 */
package com.dalnovex.ridit.injection.module

import com.dalnovex.ridit.activities.service.CameraActivityService
import com.dalnovex.ridit.activities.service.impl.CameraActivityServiceImpl
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object ActivityServiceModule {
    @Provides
    @Singleton
    fun provideCameraActivityService(): CameraActivityService {
        return CameraActivityServiceImpl()
    }
}
