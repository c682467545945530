package com.dalnovex.ridit.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Yields the module's Context. It is not cached here, so every get() calls
 * module.context() again.
 */
public final class AppModule_ContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // Goes through the static context(module), so the null check applies on every get() as well.
    return context(module);
  }

  /**
   * Each call builds a new factory around the given module; nothing is shared between factories.
   */
  public static AppModule_ContextFactory create(AppModule module) {
    return new AppModule_ContextFactory(module);
  }

  /**
   * Throws NullPointerException if module.context() returns null.
   */
  public static Context context(AppModule module) {
    return Preconditions.checkNotNullFromProvides(module.context());
  }
}
