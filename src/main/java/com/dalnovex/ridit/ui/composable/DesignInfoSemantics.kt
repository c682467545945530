/*
 * Builds a semantics block that sets the given Measurer as the ConstraintLayout design info
 * provider on a node.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dalnovex.ridit.ui.composable

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

internal fun designInfoSemantics(measurer: Measurer): SemanticsPropertyReceiver.() -> Unit = {
    designInfoProvider = measurer
}
