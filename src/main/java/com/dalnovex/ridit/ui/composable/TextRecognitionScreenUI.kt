package com.dalnovex.ridit.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import com.dalnovex.ridit.R
import com.dalnovex.ridit.ui.composable.data.TextRecognitionScreenData
import com.dalnovex.ridit.ui.composable.screen.SettingsScreen

/**
 * Shows the recognize prompt or the recognized result, chosen by the sealed variant; each variant
 * lays out its own subset of the shared refs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TextRecognitionScreenUI(
    navController: NavHostController,
    textRecognitionScreenData: TextRecognitionScreenData
) {
    // The top bar action and the in-body settings button both navigate to the same settings route.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { },
                actions = {
                    IconButton(onClick = { navController.navigate(SettingsScreen.route) }) {
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = colorResource(
                        id = R.color.top_bar_background_color
                    )
                )
            )
        }
    ) {
        // Scaffold content padding is applied first so the layout starts below the top bar.
        ConstraintLayout(
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
                .background(colorResource(R.color.text_recognition_background))
        ) {
            // Refs are created once for both branches; the recognizedText ref is used only in the
            // RecognizedText branch, and the RecognizeText button ref only in Recognize.
            val (
                illustrationTop, illustrationCenter, settingsButton,
                title, resultText, recognizeTextButton,
                recognizedText
            ) = createRefs()
            // The branches differ in where the settings button sits: under the title here, pinned
            // top-start in the result view.
            when (textRecognitionScreenData) {
                is TextRecognitionScreenData.Recognize -> {
                    // Rotated 180 degrees only in the Recognize view; the result view draws the
                    // same drawable upright.
                    Illustration(
                        modifier = Modifier
                            .rotate(180f)
                            .constrainAs(illustrationTop, TopStartEndToParentConstraintsAlt),
                        painter = painterResource(R.drawable.airplane)
                    )
                    Illustration(
                        modifier = Modifier.constrainAs(illustrationCenter, CenterToParentConstraints),
                        painter = painterResource(R.drawable.text_recognition)
                    )
                    RecognitionText(
                        modifier = Modifier.constrainAs(title, TopStartEndToParentConstraints),
                        text = stringResource(id = R.string.text_recognition_title)
                    )
                    // Positioned relative to title, so title must be constrained in this branch
                    // for the link to resolve.
                    SettingsButton(
                        modifier = Modifier.constrainAs(settingsButton, BelowTextConstraints(title)),
                        onClick = { navController.navigate(SettingsScreen.route) }
                    )
                    // Hangs 48dp below the centred illustration, so its vertical position follows
                    // that illustration.
                    ResultText(
                        modifier = Modifier.constrainAs(resultText, BelowIllustrationConstraints(illustrationCenter)),
                        text = stringResource(id = R.string.text_recognition_recognized_text)
                    )
                    // Chains below resultText; moving resultText moves this button too.
                    RecognizeTextButton(
                        modifier = Modifier.constrainAs(
                            recognizeTextButton,
                            BelowTextConstraints(resultText)
                        )
                    ) { textRecognitionScreenData.recognizeTextFunction.invoke() }
                }

                is TextRecognitionScreenData.RecognizedText -> {
                    Illustration(
                        modifier = Modifier.constrainAs(illustrationTop, TopStartEndToParentConstraintsAlt),
                        painter = painterResource(R.drawable.airplane)
                    )
                    SettingsButton(
                        modifier = Modifier.constrainAs(settingsButton, TopStartToParentConstraints),
                        onClick = { navController.navigate(SettingsScreen.route) }
                    )
                    RecognitionText(
                        modifier = Modifier.constrainAs(title, TopStartEndToParentConstraints),
                        text = stringResource(id = R.string.text_recognition_title)
                    )
                    ResultText(
                        modifier = Modifier.constrainAs(resultText, BelowTextConstraints(title)),
                        text = stringResource(id = R.string.text_recognition_recognized_text)
                    )
                    // Shows the text carried by the data object; each item sits 48dp below the one
                    // above it.
                    RecognizedText(
                        modifier = Modifier.constrainAs(recognizedText, BelowTextConstraints(resultText)),
                        text = textRecognitionScreenData.recognizedText
                    )
                }
            }
        }
    }
}
