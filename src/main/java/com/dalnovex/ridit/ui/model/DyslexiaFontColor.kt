package com.dalnovex.ridit.ui.model

import androidx.annotation.ColorRes
import com.dalnovex.ridit.R

/**
 * Text colours the reader can choose; stored by name in RiditPreferences.
 */
enum class DyslexiaFontColor(@ColorRes val colorRes: Int) {
    /**
     * Saved by name, so renaming a constant makes a stored choice fall back to BLACK.
     */
    BLACK(R.color.black),
    RHINO(R.color.rhino),
    CAPE_COD(R.color.cape_cod),
    DEEP_TEAL(R.color.deep_teal),
    CORDUROY(R.color.corduroy),
    WHITE(R.color.white),
    MERCURY(R.color.mercury),
}
