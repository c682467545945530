package com.dalnovex.ridit.ui.model

import androidx.annotation.ColorRes
import com.dalnovex.ridit.R

/**
 * Background colours the reader can choose; stored by name in RiditPreferences.
 */
enum class DyslexiaBackgroundColor(@ColorRes val colorRes: Int) {
    /**
     * Saved by name, so renaming a constant makes a stored choice fall back to WHITE.
     */
    WHITE(R.color.white),
    DOUBLE_PEARL_LUSTA(R.color.double_pearl_lusta),
    WHITE_ROCK(R.color.white_rock),
    PANCHO(R.color.pancho),
    PADUA(R.color.padua),
    ATHENS_GRAY(R.color.athens_gray),
    GALLERY(R.color.gallery),
    SILVER_SAND(R.color.silver_sand),
    RHINO(R.color.rhino),
    CAPE_COD(R.color.cape_cod),
}
