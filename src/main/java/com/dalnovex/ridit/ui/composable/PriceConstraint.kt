package com.dalnovex.ridit.ui.composable

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Anchors this element to the price reference's end and bottom; it is passed as the constraint
 * lambda for that element.
 */
internal class PriceConstraint(
    private val price: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constraint: ConstrainScope) {
        constraint.apply {
            end.linkTo(price.end)
            // Negative margin pulls this element up so it overlaps the price's bottom edge
            top.linkTo(price.bottom, (-16).dp)
        }
    }
}
