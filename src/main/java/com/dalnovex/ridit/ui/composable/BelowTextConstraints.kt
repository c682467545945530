/*
 * The same placement rule for a text reference: the top sits 48 dp under that reference's bottom,
 * and linking start and end to the parent centers it horizontally.
 */
package com.dalnovex.ridit.ui.composable

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowTextConstraints(private val text: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(text.bottom, margin = 48.dp)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
