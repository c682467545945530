/*
 * Constraint lambda for ConstraintLayout that places an element 32dp below the benefits reference
 * and 16dp inside the parent's other edges.
 */
package com.dalnovex.ridit.ui.composable

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class BenefitsConstraint(
    private val benefits: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constraint: ConstrainScope) {
        constraint.apply {
            top.linkTo(benefits.bottom, 32.dp)
            end.linkTo(parent.end, 16.dp)
            start.linkTo(parent.start, 16.dp)
            bottom.linkTo(parent.bottom, 16.dp)

            // The width stretches between the start and end links, so it equals the parent's width
            // minus 32dp.
            width = Dimension.fillToConstraints
        }
    }
}
