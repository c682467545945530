/*
 * Shows the scan vector icon. Its RowScope receiver means it can only be called inside a Row, such
 * as a button's content.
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
fun RowScope.ScanButtonIcon() {
    val icon = ImageVector.vectorResource(R.drawable.ic_scan)
    // The scan button text becomes the content description that accessibility services read aloud.
    Icon(icon, stringResource(R.string.scan_button))
}
