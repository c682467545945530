/*
 * Pairs the preferences with an audio callback, so a composable gets both through a single data
 * class.
 */
package com.dalnovex.ridit.ui.composable.data

import androidx.navigation.NavHostController

import com.dalnovex.ridit.preferences.RiditPreferences
import com.dalnovex.ridit.ui.composable.AudioStatus

data class ReadTextScreenData(
    val riditPreferences: RiditPreferences,
    val playAudioOnClick: (String, AudioStatus, NavHostController) -> Unit,
)
