/*
 * Applies a chosen theme pair. It writes the font color and then the background color into the
 * preferences, reports the whole pair to the tracking service, and then clears the shared open
 * flag so the bottom sheet closes.
 */
package com.dalnovex.ridit.ui.composable

import androidx.compose.runtime.MutableState

import com.dalnovex.ridit.ui.composable.data.SettingsScreenData
import com.dalnovex.ridit.ui.model.DyslexiaBackgroundColor
import com.dalnovex.ridit.ui.model.DyslexiaFontColor

internal class SettingsScreenUIThemeSelectAction(
    private val settingsScreenData: SettingsScreenData,
    private val theme: Pair<DyslexiaBackgroundColor, DyslexiaFontColor>,
    private val openBottomSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        with (settingsScreenData) {
            riditPreferences.fontColor = theme.second
            riditPreferences.backgroundColor = theme.first
            trackingService.changeTheme(theme)
            // This runs last, so the sheet closes only after the preferences are written and the
            // change is reported.
            openBottomSheet.value = false
        }
    }
}
