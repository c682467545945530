/*
 * Bundles the preferences object that a screen composable needs into one value.
 */
package com.dalnovex.ridit.ui.composable.data

import com.dalnovex.ridit.preferences.RiditPreferences

data class OnboardingScreenData(val riditPreferences: RiditPreferences)
