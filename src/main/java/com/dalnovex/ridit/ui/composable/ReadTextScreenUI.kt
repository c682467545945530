/*
 * Shows recognised text under a themed top bar and lets the user start or stop its audio from one
 * button. A saved AudioStatus decides which icon and label that button shows. Each tap first
 * passes the text, the current status and the nav controller to playAudioOnClick, then flips the
 * status only for premium subscribers. The background, font style and font colour all come from
 * the preferences held in ReadTextScreenData.
 */
package com.dalnovex.ridit.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.navigation.NavHostController
import com.dalnovex.ridit.R
import com.dalnovex.ridit.model.Subscription
import com.dalnovex.ridit.ui.composable.data.ReadTextScreenData
import com.dalnovex.ridit.ui.composable.screen.SettingsScreen

/**
 * Reading screen for recognised text: a top bar with back and settings actions, the text itself,
 * and a single play/pause button pinned near the bottom that hands the text to playAudioOnClick.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReadTextScreenUI(
    navController: NavHostController,
    visionText: String,
    readTextScreenData: ReadTextScreenData
) {
    // Starts at PLAY and is saved, so the button state survives recomposition and activity
    // recreation such as rotation.
    val audioStatus = rememberSaveable { mutableStateOf(AudioStatus.PLAY) }
    Scaffold(
        topBar =
        {
            TopAppBar(
                title = { Text("") },
                navigationIcon = {
                    IconButton(
                        onClick = { navController.popBackStack() }
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_back),
                            contentDescription = stringResource(R.string.back_content_description)
                        )
                    }
                },
                actions = {
                    IconButton(
                        onClick = { navController.navigate(SettingsScreen.route) }
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_settings),
                            contentDescription = stringResource(R.string.settings_cd)
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = colorResource(readTextScreenData.riditPreferences.backgroundColor.colorRes))
            )
        }
    ) {
        // This when is an expression with no else, so PLAY and STOP are the only statuses. PLAY
        // shows the play icon and STOP the pause icon, so the icon offers the action the next tap
        // will request.
        val (playIconResId, contentDescriptionRes) = when (audioStatus.value) {
            AudioStatus.PLAY -> R.drawable.ic_play_audio to R.string.play_audio
            AudioStatus.STOP -> R.drawable.ic_pause_audio to R.string.pause_audio
        }
        // The Scaffold padding keeps this content below the top bar, and reusing the bar's
        // background colour makes the two read as one surface.
        ConstraintLayout(
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
                .background(colorResource(readTextScreenData.riditPreferences.backgroundColor.colorRes))
        ) {
            val playButton = createRef()
            val readText = createRef()
            // The text reads in the chosen style and colour, and scrolls above the play button.
            Text(
                text = visionText,
                style = readTextScreenData.riditPreferences.fontStyle.textStyle,
                color = colorResource(readTextScreenData.riditPreferences.fontColor.colorRes),
                modifier = Modifier
                    .constrainAs(readText) {
                        // Top is tied to the parent and bottom to the button's top, and both
                        // dimensions fill those constraints. The text box therefore spans from
                        // 16dp below the top to 16dp above the button, and long text scrolls
                        // inside it instead of pushing the button off screen.
                        top.linkTo(parent.top, margin = 16.dp)
                        start.linkTo(parent.start, margin = 16.dp)
                        end.linkTo(parent.end, margin = 16.dp)
                        bottom.linkTo(playButton.top, margin = 16.dp)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    }
                    .verticalScroll(rememberScrollState())
            )
            // Because the button is linked to both parent edges with equal margins, it sits
            // horizontally centred, 32dp above the bottom.
            IconButton(
                modifier = Modifier.constrainAs(playButton) {
                    bottom.linkTo(parent.bottom, margin = 32.dp)
                    end.linkTo(parent.end, margin = 16.dp)
                    start.linkTo(parent.start, margin = 16.dp)
                },
                onClick = {
                    readTextScreenData.playAudioOnClick.invoke(
                        visionText,
                        audioStatus.value,
                        navController
                    )
                    // The play/pause state only toggles for premium subscribers
                    if (readTextScreenData.riditPreferences.getSubscription() == Subscription.PREMIUM) {
                        // The callback above receives the status from before this toggle. A
                        // non-premium user therefore always sends PLAY and keeps seeing the play
                        // icon, while a premium user sends PLAY, STOP, PLAY across successive
                        // taps.
                        if (AudioStatus.PLAY == audioStatus.value) {
                            audioStatus.value = AudioStatus.STOP
                        } else {
                            audioStatus.value = AudioStatus.PLAY
                        }
                    }
                }
            ) {
                // The icon and its description come from the pair chosen above, which is re-read
                // on every recomposition after audioStatus changes.
                Icon(
                    painter = painterResource(playIconResId),
                    contentDescription = stringResource(contentDescriptionRes)
                )
            }
        }
    }
}
