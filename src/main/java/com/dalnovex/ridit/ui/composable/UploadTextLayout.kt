/*
 * Places a round 48 dp upload button with an uppercase label beneath it, inside a ConstraintLayout
 * scope that the caller supplies. The helper hash is saved before the scope is reset and the two
 * references are created, and this order is required for the final check to work. Clicking runs
 * the screen data's upload callback with the nav controller. Once both children are composed,
 * onHelpersChanged fires only if the helper hash differs from the saved value.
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
fun UploadTextLayout(
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    textRecognitionScreenData: TextRecognitionScreenData,
    navController: NavHostController
) = with(scope) {
    // This value is taken before reset, so helpers added while composing below can be detected by
    // comparing hashes afterwards.
    val helpersHashCode = scope.helpersHashCode
    // Drops the scope's earlier helper state, so that createRefs starts afresh on each
    // recomposition.
    reset()
    val (uploadButton, uploadTextLabel) = createRefs()
    val buttonColors = ButtonDefaults.buttonColors(
        containerColor = colorResource(id = R.color.scan_button_background),
        contentColor = colorResource(id = R.color.text_recognition_button_content)
    )
    // Every recomposition makes a new click lambda, which hands the click to the screen data's
    // upload callback.
    Button(onClick = UploadButtonOnClick(textRecognitionScreenData, navController),
        modifier = Modifier
            .size(48.dp)
            .constrainAs(uploadButton, UploadButtonConstraints),
        colors = buttonColors,
        shape = CircleShape,
        contentPadding = PaddingValues(0.dp),
        content = uploadButtonContent
    )
    // The label's constraints are remembered with uploadButton as the key, so the lambda is
    // rebuilt only when that reference changes.
    Text(text = stringResource(id = R.string.upload_text).uppercase(),
        modifier = Modifier.constrainAs(uploadTextLabel, remember<ConstrainScope.() -> Unit>(uploadButton) {
            {
                // Attaching to the button's bottom, start and end keeps the label directly below
                // the button and centred on it.
                top.linkTo(uploadButton.bottom)
                start.linkTo(uploadButton.start)
                end.linkTo(uploadButton.end)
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
 * The button is pinned to the parent's top, and tying it to both side edges centres it
 * horizontally. Being top-level, one lambda instance serves every composition.
 */
private val UploadButtonConstraints: ConstrainScope.() -> Unit = {
    start.linkTo(parent.start)
    top.linkTo(parent.top)
    end.linkTo(parent.end)
}

/**
 * Takes the data and the controller and returns a handler with no arguments that
 * uploadImageOnClick runs.
 */
private val UploadButtonOnClick = { textRecognitionScreenData: TextRecognitionScreenData, navController: NavHostController ->
    {
        textRecognitionScreenData.uploadImageOnClick(navController)
    }
}

/**
 * A top-level value, so the same composable content lambda is passed to Button on every call.
 */
private val uploadButtonContent: @Composable RowScope.() -> Unit = {
    UploadButtonIcon()
}
