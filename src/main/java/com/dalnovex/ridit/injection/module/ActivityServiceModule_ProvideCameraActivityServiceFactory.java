/*
 * Supplies the CameraActivityService binding from ActivityServiceModule.INSTANCE, so the factory
 * needs no module object and no inputs.
 */
package com.dalnovex.ridit.injection.module;

import com.dalnovex.ridit.activities.service.CameraActivityService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityServiceModule_ProvideCameraActivityServiceFactory implements Factory<CameraActivityService> {
  @Override
  public CameraActivityService get() {
    return provideCameraActivityService();
  }

  public static ActivityServiceModule_ProvideCameraActivityServiceFactory create() {
    // Returns one shared factory held in a lazily loaded nested class, so no new object is made
    // per call.
    return InstanceHolder.INSTANCE;
  }

  public static CameraActivityService provideCameraActivityService() {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(ActivityServiceModule.INSTANCE.provideCameraActivityService());
  }

  private static final class InstanceHolder {
    private static final ActivityServiceModule_ProvideCameraActivityServiceFactory INSTANCE = new ActivityServiceModule_ProvideCameraActivityServiceFactory();
  }
}
