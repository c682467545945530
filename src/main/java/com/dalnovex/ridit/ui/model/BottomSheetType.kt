package com.dalnovex.ridit.ui.model

/**
 * Which sheet the settings screen shows; UNKNOWN until a settings row picks one.
 */
enum class BottomSheetType {
    THEME,
    FONT_SIZE,
    /**
     * The starting value, before either row sets THEME or FONT_SIZE.
     */
    UNKNOWN
}
