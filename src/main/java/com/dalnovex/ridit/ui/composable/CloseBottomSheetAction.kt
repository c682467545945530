/*
 * Callable that hides the bottom sheet by setting its shared open flag to false.
 */
package com.dalnovex.ridit.ui.composable

import androidx.compose.runtime.MutableState

internal class CloseBottomSheetAction(
    private val openBottomSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        openBottomSheet.value = false
    }
}
