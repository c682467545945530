/*
 * Draws one cell of a theme grid. It reads the item at the given index, splits it into a
 * background and a font color, and shows an 8 dp padded color button. Clicking the button applies
 * that color pair and closes the bottom sheet through the shared open flag.
 */
package com.dalnovex.ridit.ui.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dalnovex.ridit.ui.composable.data.SettingsScreenData
import com.dalnovex.ridit.ui.model.DyslexiaBackgroundColor
import com.dalnovex.ridit.ui.model.DyslexiaFontColor

class SettingsScreenUIThemeItemContent(
    private val items: List<Any?>,
    private val settingsScreenData: SettingsScreenData,
    private val openBottomSheet: MutableState<Boolean>,
) : @Composable (LazyGridItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // Every item must be a Pair of DyslexiaBackgroundColor and DyslexiaFontColor, or the cast
        // throws at runtime.
        val (backgroundColor, fontColor) = items[index] as Pair<DyslexiaBackgroundColor, DyslexiaFontColor>
        Box(modifier = Modifier.padding(8.dp)) {
            // The click action gets the same pair back with the shared settings data and open
            // flag.
            ThemeColorButtonUI(
                backgroundColor = backgroundColor.colorRes,
                fontColor = fontColor.colorRes,
                onClick = SettingsScreenUIThemeSelectAction(
                    settingsScreenData = settingsScreenData,
                    theme = backgroundColor to fontColor,
                    openBottomSheet = openBottomSheet
                )
            )
        }
    }
}
