/*
 * Constraint block for ConstraintLayout's constrainAs: puts a composable 48 dp below the given
 * reference and centers it horizontally between the parent's start and end.
 */
package com.dalnovex.ridit.ui.composable

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowIllustrationConstraints(private val illustration: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(illustration.bottom, margin = 48.dp)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
