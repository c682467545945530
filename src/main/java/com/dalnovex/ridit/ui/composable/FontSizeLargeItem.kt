/*
 * Lazy-list item content that draws FontClickableUI for DyslexiaFontStyle.LARGE and forwards the
 * caller's style callback unchanged, so the owner handles the choice.
 */
package com.dalnovex.ridit.ui.composable

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dalnovex.ridit.ui.model.DyslexiaFontStyle

internal class FontSizeLargeItem(
    private val onClick: (DyslexiaFontStyle) -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        FontClickableUI(style = DyslexiaFontStyle.LARGE, onClick = onClick)
    }
}
