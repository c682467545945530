/*
 * Fills a RiditPreferences object's sharedPreferences field with a value taken from a provider
 * each time injectMembers runs. The constructor and create only store the provider, and the static
 * inject method can be called directly with a value already in hand.
 */
package com.dalnovex.ridit.preferences;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class RiditPreferences_MembersInjector implements MembersInjector<RiditPreferences> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RiditPreferences_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<RiditPreferences> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new RiditPreferences_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(RiditPreferences instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  @Named("ridit_preferences")
  public static void injectSharedPreferences(RiditPreferences instance,
      SharedPreferences sharedPreferences) {
    // Assigns the field directly, so that field must stay non-private and visible from this
    // package.
    instance.sharedPreferences = sharedPreferences;
  }
}
