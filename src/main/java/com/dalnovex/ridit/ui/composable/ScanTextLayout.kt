/*
 * Lays out a round 48 dp scan button with an uppercase label under it, inside a ConstraintLayout
 * scope owned by the caller. The helper hash is read first, then the scope is reset and fresh
 * references are made for the button and label, so these calls must stay in this order. A click
 * runs the screen data's scan callback with the nav controller. After both children are composed,
 * the caller is told if the helper hash moved.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dalnovex.ridit.ui.composable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.navigation.NavHostController

import com.dalnovex.ridit.R
import com.dalnovex.ridit.ui.composable.data.TextRecognitionScreenData
import com.dalnovex.ridit.ui.openDyslexicTypography

@Composable
fun ScanTextLayout(
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    textRecognitionScreenData: TextRecognitionScreenData,
    navController: NavHostController
) = with(scope) {
    // The snapshot must come before reset so that any change made during this composition shows up
    // in the check at the end.
    val helpersHashCode = scope.helpersHashCode
    // Clears the scope's earlier helper state, so references are made afresh on every
    // recomposition.
    reset()
    val (scanButton, scanTextLabel) = createRefs()
    val buttonColors = ButtonDefaults.buttonColors(
        containerColor = colorResource(id = R.color.scan_button_background),
        contentColor = colorResource(id = R.color.text_recognition_button_content)
    )
    // The onClick lambda is built anew on every recomposition and hands the click to the screen
    // data's scan callback.
    Button(onClick = ScanButtonOnClick(textRecognitionScreenData, navController),
        modifier = Modifier
            .size(48.dp)
            .constrainAs(scanButton, ScanButtonConstraints),
        colors = buttonColors,
        shape = CircleShape,
        contentPadding = PaddingValues(0.dp),
        content = scanButtonContent
    )
    // The label's constraint lambda is remembered with scanButton as its key, so a new lambda is
    // made only when that reference changes.
    Text(text = stringResource(id = R.string.scan_text).uppercase(),
        modifier = Modifier.constrainAs(scanTextLabel, remember<ConstrainScope.() -> Unit>(scanButton) {
            {
                // Linking both start and end to the button's edges centres the label horizontally
                // under the button.
                top.linkTo(scanButton.bottom)
                start.linkTo(scanButton.start)
                end.linkTo(scanButton.end)
            }
        }),
        color = colorResource(id = R.color.text_recognition_button_text),
        style = openDyslexicTypography.labelSmall,
        textAlign = TextAlign.Center
    )

    // Helpers created while composing change the hash; the layout must then be re-measured
    if (scope.helpersHashCode != helpersHashCode) {
        onHelpersChanged()
    }
}


/**
 * Linking both start and end to the parent centres the button horizontally at the top. As a
 * top-level value, the same lambda instance goes to every constrainAs call.
 */
private val ScanButtonConstraints: ConstrainScope.() -> Unit = {
    start.linkTo(parent.start)
    top.linkTo(parent.top)
    end.linkTo(parent.end)
}

/**
 * Curried: calling it with the data and controller gives back a click handler with no arguments.
 */
private val ScanButtonOnClick = { textRecognitionScreenData: TextRecognitionScreenData, navController: NavHostController ->
    {
        textRecognitionScreenData.scanTextOnClick(navController)
    }
}

/**
 * A top-level value, so the same composable lambda is reused as the button content each time.
 */
private val scanButtonContent: @Composable RowScope.() -> Unit = {
    ScanButtonIcon()
}
