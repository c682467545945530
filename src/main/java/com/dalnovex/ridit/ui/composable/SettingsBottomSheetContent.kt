/*
 * Composable body for the settings bottom sheet that reads the shared sheet type to choose theme
 * colour or font size content. It shares SettingsScreenData and the open flag with the screen, so
 * a choice is stored and the sheet closes.
 */
package com.dalnovex.ridit.ui.composable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.dalnovex.ridit.ui.composable.data.SettingsScreenData
import com.dalnovex.ridit.ui.model.BottomSheetType

internal class SettingsBottomSheetContent(
    private val bottomSheetType: MutableState<BottomSheetType>,
    private val settingsScreenData: SettingsScreenData,
    private val openBottomSheet: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        if (BottomSheetType.THEME == bottomSheetType.value) {
            ThemeColorBottomSheetUI(
                settingsScreenData = settingsScreenData, openBottomSheet
            )
        } else if (BottomSheetType.FONT_SIZE == bottomSheetType.value) {
            FontSizeBottomSheetUI(
                onClick = {
                    settingsScreenData.trackingService.changeFontSize(it)

                    settingsScreenData.riditPreferences.fontStyle = it
                    openBottomSheet.value = false
                },
            )
        }
    }
}
