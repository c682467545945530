/*
 * Stacks a scan section above an upload section, each in its own nested ConstraintLayout. Both
 * sections get their nested scope, an empty lambda, the screen data and the NavHostController.
 * Like the outer content, Content must run inside a ConstraintLayoutScope.
 */
package com.dalnovex.ridit.ui.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.navigation.NavHostController

import com.dalnovex.ridit.ui.composable.data.TextRecognitionScreenData

class TextRecognitionInnerConstraintContent(
    private val textRecognitionScreenData: TextRecognitionScreenData,
    private val navController: NavHostController
) {
    @Composable
    fun ConstraintLayoutScope.Content() {
        val (scanLayout, uploadLayout) = createRefs()

        ConstraintLayout(
            Modifier
                .constrainAs(scanLayout, TopStartEndToParentConstraints)
        ) {
            ScanTextLayout(this, {}, textRecognitionScreenData, navController)
        }

        // The upload section is constrained against scanLayout, and remember keyed on that ref
        // keeps one constraint object until the ref changes.
        ConstraintLayout(
            Modifier
                .constrainAs(uploadLayout, remember(scanLayout) { BelowTextConstraints(scanLayout) })
        ) {
            // The nested scope is passed on; the outer receiver would place its refs in the wrong
            // layout.
            UploadTextLayout(this, {}, textRecognitionScreenData, navController)
        }
    }
}
