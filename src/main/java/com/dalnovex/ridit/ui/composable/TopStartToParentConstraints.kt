/*
 * Pins a composable to the parent's top-start corner. With no end link, it sits at the start edge.
 */
package com.dalnovex.ridit.ui.composable

import androidx.constraintlayout.compose.ConstrainScope

internal object TopStartToParentConstraints : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
    }
}
