/*
 * The fixed set of theme choices, each a background paired with a text colour. List order is the
 * order the choices appear.
 */
package com.dalnovex.ridit.ui.model

/**
 * The colour themes offered in settings, each a background with a readable text colour on it.
 */
object DyslexiaTheme {
    /**
     * Each background appears exactly once, so a background identifies its pair. Text colours
     * repeat: BLACK, RHINO and DEEP_TEAL each appear twice.
     */
    val themes: List<Pair<DyslexiaBackgroundColor, DyslexiaFontColor>> = listOf(
        DyslexiaBackgroundColor.WHITE to DyslexiaFontColor.BLACK,
        DyslexiaBackgroundColor.DOUBLE_PEARL_LUSTA to DyslexiaFontColor.RHINO,
        DyslexiaBackgroundColor.WHITE_ROCK to DyslexiaFontColor.CAPE_COD,
        DyslexiaBackgroundColor.PANCHO to DyslexiaFontColor.DEEP_TEAL,
        DyslexiaBackgroundColor.PADUA to DyslexiaFontColor.CORDUROY,
        DyslexiaBackgroundColor.ATHENS_GRAY to DyslexiaFontColor.RHINO,
        DyslexiaBackgroundColor.GALLERY to DyslexiaFontColor.BLACK,
        DyslexiaBackgroundColor.SILVER_SAND to DyslexiaFontColor.DEEP_TEAL,
        DyslexiaBackgroundColor.RHINO to DyslexiaFontColor.WHITE,
        DyslexiaBackgroundColor.CAPE_COD to DyslexiaFontColor.MERCURY,
    )
}
