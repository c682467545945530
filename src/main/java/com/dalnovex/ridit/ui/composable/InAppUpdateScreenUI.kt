/*
 * Draws a full-screen box in the update background colour with the app logo centred in it. It
 * holds no state and takes no input.
 */
package com.dalnovex.ridit.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dalnovex.ridit.R

/**
 * Shown behind an immediate update, in place of the app's screens, while the update runs.
 */
@Composable
fun InAppUpdateScreenUI() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.background_update)),
        contentAlignment = Alignment.Center
    ) {
        // The tests find this screen by the logo's content description, so changing logo_cd
        // changes what they must look for.
        Image(
            painter = painterResource(R.mipmap.ic_logo),
            contentDescription = stringResource(R.string.logo_cd)
        )
    }
}
