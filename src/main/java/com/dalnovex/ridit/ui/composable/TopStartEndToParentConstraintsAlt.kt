package com.dalnovex.ridit.ui.composable

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Applies the same links as TopStartEndToParentConstraints: top, start and end to the parent.
 */
internal object TopStartEndToParentConstraintsAlt : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
