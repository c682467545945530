/*
 * Creates a new Compose state holding which settings bottom sheet to show, starting at UNKNOWN;
 * each call returns a separate state.
 */
package com.dalnovex.ridit.ui.composable

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.dalnovex.ridit.ui.model.BottomSheetType

internal data object SettingsScreenUIBottomSheetTypeFactory : () -> MutableState<BottomSheetType> {
    override fun invoke(): MutableState<BottomSheetType> =
        mutableStateOf(BottomSheetType.UNKNOWN)
}
