/*
 * Constraint block that centres an element vertically in its parent and pins it 16 dp inside the
 * parent's start edge.
 */
package com.dalnovex.ridit.ui.composable

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object SettingsFieldStartConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.centerVerticallyTo(constrainAs.parent)
        constrainAs.start.linkTo(constrainAs.parent.start, 16.dp)
    }
}
