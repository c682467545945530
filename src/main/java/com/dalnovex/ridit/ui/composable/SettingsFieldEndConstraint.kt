/*
 * Constraint block that centres an element vertically in its parent and pins it 16 dp inside the
 * parent's end edge.
 */
package com.dalnovex.ridit.ui.composable

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object SettingsFieldEndConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.centerVerticallyTo(constrainAs.parent)
        constrainAs.end.linkTo(constrainAs.parent.end, 16.dp)
    }
}
