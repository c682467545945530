/*
 * Shows the upload vector icon. Like the scan icon, its RowScope receiver limits callers to a Row
 * scope.
 */
package com.dalnovex.ridit.ui.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import com.dalnovex.ridit.R

@Composable
fun RowScope.UploadButtonIcon() {
    val icon = ImageVector.vectorResource(R.drawable.ic_upload)
    // Icon takes its tint from the surrounding content color, and the upload button text is its
    // accessibility description.
    Icon(icon, stringResource(R.string.upload_button))
}
