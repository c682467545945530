/*
 * Draws the settings screen body inside a constraint layout scope: a modal bottom sheet shown only
 * while the shared open flag is true, then a lazy column of settings rows. The same
 * openBottomSheet and bottomSheetType states go to both the sheet content and the list content, so
 * list rows and the sheet work from one shared value. The scope's helper hash is saved before
 * reset and compared after the children are built, and onHelpersChanged runs only when they
 * differ. The file-level suppression lets this code use scope members that are not otherwise
 * visible, such as the helper hash.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dalnovex.ridit.ui.composable

import android.content.Context
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.navigation.NavHostController

import com.dalnovex.ridit.model.Subscription
import com.dalnovex.ridit.ui.composable.data.SettingsScreenData
import com.dalnovex.ridit.ui.model.BottomSheetType

@OptIn(ExperimentalMaterial3Api::class)
class SettingsScreenUIConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val openBottomSheet: MutableState<Boolean>,
    private val bottomSheetState: SheetState,
    private val bottomSheetType: MutableState<BottomSheetType>,
    private val settingsScreenData: SettingsScreenData,
    private val context: Context,
    private val subscription: Subscription,
    private val navController: NavHostController,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        with(scope) {
            // Read before reset, so the final check compares against the value left by the
            // previous composition.
            val helpersHashCode = scope.helpersHashCode
            // Clears the scope's helper state, so the hash afterwards reflects only helpers
            // created in this pass.
            reset()

            // The sheet is composed only while the flag is true, and the dismiss action gets the
            // same flag.
            if (openBottomSheet.value) {
                ModalBottomSheet(
                    onDismissRequest = CloseBottomSheetAction(openBottomSheet),
                    sheetState = bottomSheetState,
                    content = { SettingsBottomSheetContent(bottomSheetType, settingsScreenData, openBottomSheet).invoke(this) },
                )
            }

            // Gets the same sheet type and open flag as the sheet, so both sides see one value.
            LazyColumn(content = SettingsScreenUILazyContent(
                settingsScreenData = settingsScreenData,
                bottomSheetType = bottomSheetType,
                openBottomSheet = openBottomSheet,
                context = context,
                subscription = subscription,
                navController = navController,
            ))

            // Let the layout know when helper constraints changed during this composition
            if (scope.helpersHashCode != helpersHashCode) {
                // Skipped when the hash is unchanged, so an unchanged pass does not trigger a
                // relayout.
                onHelpersChanged()
            }
        }
    }
}
