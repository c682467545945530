package com.dalnovex.ridit.ui.model

import androidx.annotation.StringRes
import androidx.compose.ui.text.TextStyle
import com.dalnovex.ridit.R
import com.dalnovex.ridit.ui.openDyslexicTypography

/**
 * Font sizes the reader can choose, each with its label and the text style it reads in.
 */
enum class DyslexiaFontStyle(@StringRes val textRes: Int, val textStyle: TextStyle) {
    /**
     * Saved by name, so renaming a constant makes a stored choice fall back to MEDIUM.
     */
    SMALL(R.string.small, openDyslexicTypography.bodySmall),
    MEDIUM(R.string.medium, openDyslexicTypography.bodyMedium),
    LARGE(R.string.large, openDyslexicTypography.bodyLarge),
}
