/*
 * Groups the preferences and the tracking service into one data class, so one value carries both
 * dependencies.
 */
package com.dalnovex.ridit.ui.composable.data

import com.dalnovex.ridit.preferences.RiditPreferences
import com.dalnovex.ridit.tracking.TrackingService

data class SettingsScreenData(
    val riditPreferences: RiditPreferences,
    val trackingService: TrackingService,
)
