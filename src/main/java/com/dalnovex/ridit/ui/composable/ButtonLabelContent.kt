/*
 * Button row content that shows a string resource's text in upper case.
 */
package com.dalnovex.ridit.ui.composable

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import java.util.Locale

internal class ButtonLabelContent(
    @StringRes private val buttonRes: Int
) {

    @Composable
    fun RowScope.Content() {
        // Locale.ROOT uses locale-neutral casing rules, so the device language does not change the
        // label.
        Text(text = stringResource(buttonRes).uppercase(Locale.ROOT))
    }
}
