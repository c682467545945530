/*
 * Wraps AppModule's application method as a Factory, calling it on the given module at each get().
 */
package com.dalnovex.ridit.injection.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return application(module);
  }

  public static AppModule_ApplicationFactory create(AppModule module) {
    return new AppModule_ApplicationFactory(module);
  }

  public static Application application(AppModule module) {
    // A null Application from the module fails here with a NullPointerException instead of
    // reaching a consumer.
    return Preconditions.checkNotNullFromProvides(module.application());
  }
}
