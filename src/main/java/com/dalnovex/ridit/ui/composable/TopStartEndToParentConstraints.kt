/*
 * Pins a composable to the parent's top edge and links both start and end, which centers it
 * horizontally along the top.
 */
package com.dalnovex.ridit.ui.composable

import androidx.constraintlayout.compose.ConstrainScope

internal object TopStartEndToParentConstraints : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
