/*
 * Exposes AppModule's SharedPreferences as a Factory, and every get() asks the module afresh. The
 * component caches the first result, so all RiditPreferences injections share it.
 */
package com.dalnovex.ridit.injection.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_RiditSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  public AppModule_RiditSharedPreferencesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return riditSharedPreferences(module);
  }

  public static AppModule_RiditSharedPreferencesFactory create(AppModule module) {
    return new AppModule_RiditSharedPreferencesFactory(module);
  }

  public static SharedPreferences riditSharedPreferences(AppModule module) {
    // A null SharedPreferences from the module stops here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.riditSharedPreferences());
  }
}
