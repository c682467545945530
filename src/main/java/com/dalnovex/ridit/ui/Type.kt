/*
 * Builds a Material 3 Typography in which every style set here uses the OpenDyslexic3 font family,
 * so composables that read their text styles from the theme draw in that font. The font family
 * pairs two bundled font resources with a weight each, and the Typography gives each style its own
 * size and weight.
 */
package com.dalnovex.ridit.ui

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.dalnovex.ridit.R

/**
 * Normal-weight text uses the regular font file and Bold text uses the bold file.
 */
val OpenDyslexic3 = FontFamily(
    Font(R.font.open_dyslexic3_regular, FontWeight.Normal),
    Font(R.font.open_dyslexic3_bold, FontWeight.Bold)
)

/**
 * Only nine Material 3 roles are set here, and roles left out, such as displayLarge or
 * titleMedium, keep the library's default styles. Sizes run from 28sp for headlineLarge and
 * bodyLarge down to 12sp for displaySmall, so displaySmall is the smallest style of all. Only
 * displaySmall, headlineLarge and labelSmall are bold.
 */
val openDyslexicTypography = Typography(
    displaySmall = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = OpenDyslexic3
    ),
        headlineLarge = TextStyle(
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = OpenDyslexic3,
        ),
        headlineMedium = TextStyle(
            fontSize = 20.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = OpenDyslexic3,
        ),
        bodyLarge = TextStyle(
            fontSize = 28.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = OpenDyslexic3
        ),
        bodyMedium = TextStyle(
            fontSize = 20.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = OpenDyslexic3
        ),
        bodySmall = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = OpenDyslexic3
        ),
        labelLarge = TextStyle(
            fontSize = 18.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = OpenDyslexic3
        ),
        labelMedium = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = OpenDyslexic3
        ),
        labelSmall = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = OpenDyslexic3
        ))
