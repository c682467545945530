/*
 * Stateless constraint block that centers a composable horizontally and vertically inside its
 * ConstraintLayout parent.
 */
package com.dalnovex.ridit.ui.composable

import androidx.constraintlayout.compose.ConstrainScope

internal object CenterToParentConstraints: (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.centerTo(constrainAs.parent)
    }
}
