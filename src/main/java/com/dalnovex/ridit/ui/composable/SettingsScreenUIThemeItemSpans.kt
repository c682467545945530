/*
 * Turns a per-item span function into the index-based form the lazy grid calls. It looks up the
 * item and passes the grid's span scope through unchanged. For example, index 2 calls span(scope,
 * items[2]).
 */
package com.dalnovex.ridit.ui.composable

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class SettingsScreenUIThemeItemSpans(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
