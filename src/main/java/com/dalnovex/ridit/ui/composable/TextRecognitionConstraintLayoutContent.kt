/*
 * Builds the text-recognition screen inside a caller's ConstraintLayout as a vertical stack of an
 * illustration, a headline and a nested layout that holds the inner content. The class only stores
 * the screen data and the NavHostController and hands both to
 * TextRecognitionInnerConstraintContent. Content is an extension on ConstraintLayoutScope, so it
 * must be called from inside a ConstraintLayout block.
 */
package com.dalnovex.ridit.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.navigation.NavHostController

import com.dalnovex.ridit.R
import com.dalnovex.ridit.ui.openDyslexicTypography
import com.dalnovex.ridit.ui.composable.data.TextRecognitionScreenData

class TextRecognitionConstraintLayoutContent(
    private val textRecognitionScreenData: TextRecognitionScreenData,
    private val navController: NavHostController
) {
    @Composable
    fun ConstraintLayoutScope.Content() {
        // The refs link the three children: the headline is placed relative to image and the
        // nested layout relative to headline.
        val (image, headline, description) = createRefs()

        Image(
            painter = painterResource(id = R.drawable.main_illustration),
            contentDescription = stringResource(id = R.string.onboarding_illustration),
            modifier = Modifier.constrainAs(image, TopStartEndToParentConstraints)
        )

        Text(
            text = stringResource(id = R.string.text_recognition),
            modifier = Modifier.constrainAs(headline, remember(image) { BelowIllustrationConstraints(image) }),
            color = colorResource(id = R.color.text_recognition_button_text),
            style = openDyslexicTypography.headlineMedium,
            textAlign = TextAlign.Center
        )

        ConstraintLayout(
            Modifier
                .constrainAs(description, remember(headline) { BelowTextConstraints(headline) })
        ) {
            // inner content
            TextRecognitionInnerConstraintContent(
                textRecognitionScreenData,
                navController
            ).apply {
                // The labelled receiver makes the nested layout's scope the extension receiver, so
                // the inner refs are created and constrained inside this nested layout.
                this@ConstraintLayout.Content()
            }
        }
    }
}
