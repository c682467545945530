/*
 * Callable that opens the bottom sheet in theme mode by writing THEME into the shared type state,
 * then raising the open flag.
 */
package com.dalnovex.ridit.ui.composable

import androidx.compose.runtime.MutableState
import com.dalnovex.ridit.ui.model.BottomSheetType

internal class OpenThemeBottomSheetAction(
    private val bottomSheetType: MutableState<BottomSheetType>,
    private val openBottomSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        bottomSheetType.value = BottomSheetType.THEME
        openBottomSheet.value = true
    }
}
