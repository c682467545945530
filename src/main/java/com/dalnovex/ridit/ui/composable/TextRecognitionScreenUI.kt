/*
 * Builds the screen from a Material 3 Scaffold whose top bar has one settings action and whose
 * body is a full-size ConstraintLayout. The body's children come from a content object built from
 * the screen data and the nav controller, so the placement of each element is decided there and
 * not in this function.
 */
package com.dalnovex.ridit.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import com.dalnovex.ridit.R
import com.dalnovex.ridit.ui.composable.data.TextRecognitionScreenData
import com.dalnovex.ridit.ui.composable.screen.SettingsScreen

/**
 * The start screen once onboarding is done: a settings action, and the scan and upload buttons
 * that start text recognition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TextRecognitionScreenUI(
    navController: NavHostController,
    textRecognitionScreenData: TextRecognitionScreenData
) {
    // The Scaffold passes its inner padding to the body lambda as it. The body must apply that
    // padding, or its top would slide under the app bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { },
                actions = {
                    IconButton(onClick = { navController.navigate(SettingsScreen.route) }) {
                        // The content description comes from string resources so that screen
                        // readers can announce this icon-only button.
                        Icon(
                            painter = painterResource(R.drawable.ic_settings),
                            contentDescription = stringResource(R.string.settings_cd)
                        )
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
        ConstraintLayout(
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
                .background(colorResource(R.color.text_recognition_background))
        ) {
            // The illustration, the headline, then the scan and upload buttons.
            TextRecognitionConstraintLayoutContent(textRecognitionScreenData, navController).apply {
                // Inside apply, this refers to the content object, so the label is needed to pass
                // the ConstraintLayout scope as the receiver of its Content extension.
                this@ConstraintLayout.Content()
            }
        }
    }
}
