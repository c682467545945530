/*
 * A function object over LazyListScope, so a LazyColumn can take it directly as its content. When
 * invoked, it reads the current preferences and adds three items in a fixed order: font size,
 * theme and subscription. The first two rows only write the shared bottomSheetType and
 * openBottomSheet states, which the owning screen watches to show a sheet. The subscription row
 * navigates instead.
 */
package com.dalnovex.ridit.ui.composable

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController

import com.dalnovex.ridit.R
import com.dalnovex.ridit.model.Subscription
import com.dalnovex.ridit.ui.composable.data.SettingsScreenData
import com.dalnovex.ridit.ui.composable.screen.SubscriptionPlanScreen
import com.dalnovex.ridit.ui.model.BottomSheetType
import com.dalnovex.ridit.ui.openDyslexicTypography
import com.dalnovex.ridit.util.SubscriptionUiUtil

/**
 * The settings rows: font size and theme colour open their sheets, the subscription row shows the
 * plan and opens the plan screen. Values are read on each pass, so a change shows once the sheet
 * closes.
 */
internal class SettingsScreenUILazyContent(
    private val settingsScreenData: SettingsScreenData,
    private val bottomSheetType: MutableState<BottomSheetType>,
    private val openBottomSheet: MutableState<Boolean>,
    private val context: Context,
    private val subscription: Subscription,
    private val navController: NavHostController,
) : (LazyListScope) -> Unit {

    /**
     * Preferences are read here, outside the item lambdas, and captured as plain values.
     * Recomposing one row alone cannot refresh them; only a new invocation can.
     */
    override fun invoke(scope: LazyListScope) {
        val preferences = settingsScreenData.riditPreferences
        val fontStyle = preferences.fontStyle
        val backgroundColor = preferences.backgroundColor
        val fontColor = preferences.fontColor
        // One action instance serves both the whole theme row and the colour button inside it, so
        // a tap on either takes the same path.
        val openThemeBottomSheet = OpenThemeBottomSheetAction(bottomSheetType, openBottomSheet)
        scope.item {
            // Picks the sheet type first and then raises the open flag. The screen reads both
            // states to decide which sheet to show.
            SettingsRow(R.string.font_size, onClick = {
                bottomSheetType.value = BottomSheetType.FONT_SIZE
                openBottomSheet.value = true
            }) {
                Text(
                    text = stringResource(fontStyle.textRes),
                    color = colorResource(R.color.settings_field),
                    style = openDyslexicTypography.headlineMedium,
                )
            }
        }
        scope.item {
            SettingsRow(R.string.theme_color, onClick = openThemeBottomSheet) {
                // The button is drawn from the stored background and font colours, so it previews
                // the current theme.
                ThemeColorButtonUI(backgroundColor.colorRes, fontColor.colorRes, openThemeBottomSheet)
            }
        }
        scope.item {
            // The plan text comes from the subscription constructor argument, not from
            // preferences, so the row shows whatever the caller provides.
            SettingsRow(R.string.subscription, onClick = { navController.navigate(SubscriptionPlanScreen.route) }) {
                Text(
                    text = SubscriptionUiUtil.planName(context, subscription),
                    color = colorResource(R.color.settings_field),
                    style = openDyslexicTypography.headlineMedium,
                )
            }
        }
    }
}

/**
 * The clickable Box and the divider are emitted as siblings in the same item, so the divider under
 * each row is not clickable.
 */
@Composable
private fun SettingsRow(fieldRes: Int, onClick: () -> Unit, value: @Composable () -> Unit) {
    Box(Modifier.clickable(onClick = onClick)) {
        SettingsFieldUI(fieldRes, value)
    }
    HorizontalDivider(color = colorResource(R.color.settings_item_divider))
}
