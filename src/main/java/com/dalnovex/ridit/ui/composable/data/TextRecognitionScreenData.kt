/*
 * Holds two click callbacks, for scanning text or uploading an image, each given the
 * NavHostController when invoked.
 */
package com.dalnovex.ridit.ui.composable.data

import androidx.navigation.NavHostController

data class TextRecognitionScreenData(
    val scanTextOnClick: (NavHostController) -> Unit,
    val uploadImageOnClick: (NavHostController) -> Unit,
)
