/*
 * Creates a new Compose state for whether the settings bottom sheet is open, starting closed
 * (false).
 */
package com.dalnovex.ridit.ui.composable

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal data object SettingsScreenUIOpenBottomSheetFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
