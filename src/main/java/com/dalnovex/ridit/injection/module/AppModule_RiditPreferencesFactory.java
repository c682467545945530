/*
 * Exposes AppModule's RiditPreferences as a Factory, and each get() calls the module again. The
 * component wraps this factory so that only the first result is kept.
 */
package com.dalnovex.ridit.injection.module;

import com.dalnovex.ridit.preferences.RiditPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_RiditPreferencesFactory implements Factory<RiditPreferences> {
  private final AppModule module;

  public AppModule_RiditPreferencesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RiditPreferences get() {
    return riditPreferences(module);
  }

  public static AppModule_RiditPreferencesFactory create(AppModule module) {
    return new AppModule_RiditPreferencesFactory(module);
  }

  public static RiditPreferences riditPreferences(AppModule module) {
    // Null results fail fast with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.riditPreferences());
  }
}
