/*
 * Builds the settings screen in Compose: a scaffold whose top bar holds the title and back button,
 * and a constraint-layout body whose rows are drawn by a content helper. The screen owns the
 * bottom sheet's open flag, sheet state and sheet type, and hands them with the settings data and
 * preferences subscription to that helper. Rows are built with SettingsFieldUI, which pairs a text
 * label on the start side with any composable value on the end side. The theme picker fills a
 * five-column grid with one cell per theme and receives the same open flag, and the font picker
 * lists three size entries that report their style to a callback.
 */
package com.dalnovex.ridit.ui.composable

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import com.dalnovex.ridit.R
import com.dalnovex.ridit.ui.openDyslexicTypography
import com.dalnovex.ridit.ui.composable.data.SettingsScreenData
import com.dalnovex.ridit.ui.model.DyslexiaFontStyle
import com.dalnovex.ridit.ui.model.DyslexiaTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreenUI(
    navController: NavHostController, settingsScreenData: SettingsScreenData
) {
    // rememberSaveable keeps the flag across configuration changes such as rotation, so a sheet
    // that was open stays open.
    val openBottomSheet = rememberSaveable { mutableStateOf(false) }
    // Passing true skips the partially expanded stop, so the sheet opens straight to full height.
    val bottomSheetState = rememberModalBottomSheetState(true)
    // Held with rememberSaveable so the same factory instance survives recomposition instead of
    // being rebuilt on each pass.
    val bottomSheetType = rememberSaveable { SettingsScreenUIBottomSheetTypeFactory() }
    val context = LocalContext.current
    // Read directly on every recomposition of this function rather than remembered.
    val subscription = settingsScreenData.riditPreferences.getSubscription()

    Scaffold(
        topBar = {
            TopAppBar(title = { SettingsScreenTitle() },
                navigationIcon = {
                    SettingsBackButton(navController = navController).invoke()
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = colorResource(id = R.color.settings_background))
            )
        },
        content = { padding ->
            ConstraintLayout(modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(
                    color = colorResource(id = R.color.settings_background)
                )) {
                // The helper receives this ConstraintLayout scope so its rows can create
                // references inside this layout, and invoke() draws them at once.
                SettingsScreenUIConstraintLayoutContent(
                    this, {},
                    openBottomSheet,
                    bottomSheetState,
                    bottomSheetType,
                    settingsScreenData,
                    context, subscription, navController
                ).invoke()
            }
        }
    )
}

@Composable
fun SettingsFieldUI(
    @StringRes fieldRes: Int, composableValue: @Composable () -> Unit
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp, bottom = 8.dp)
    ) {

        // The label and the value box get separate references so the start and end constraints can
        // place them on opposite sides of one row.
        val (text, box) = createRefs()

        Text(
            text = stringResource(fieldRes),
            modifier = Modifier.constrainAs(text, SettingsFieldStartConstraint),
            color = colorResource(id = R.color.settings_field),
            textAlign = TextAlign.Start,
            style = openDyslexicTypography.headlineMedium,
        )

        // Any composable can be the value, and TopStart alignment anchors it to the box's top
        // start corner whatever its size.
        Box(
            modifier = Modifier.constrainAs(box, SettingsFieldEndConstraint),
            contentAlignment = Alignment.TopStart
        ) {
            composableValue()
        }
    }
}

@Composable
fun ThemeColorButtonUI(@ColorRes backgroundColor: Int, @ColorRes fontColor: Int, onClick: () -> Unit) {
    // Content padding is zeroed because the default horizontal padding of 24 dp on each side would
    // use up the whole 48 dp width and leave no room for the letter.
    Button(
        onClick = { onClick() },
        modifier = Modifier.size(48.dp),
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = backgroundColor)),
        contentPadding = PaddingValues(0.dp)
    ) {
        // The letter is drawn in the theme's font color on the theme's background, so each button
        // previews how text looks in that theme.
        Text(
            text = stringResource(id = R.string.letter_a).uppercase(),
            color = colorResource(id = fontColor),
            textAlign = TextAlign.Center,
            style = openDyslexicTypography.headlineMedium,

        )
    }
}

@Composable
fun ThemeColorBottomSheetUI(
    settingsScreenData: SettingsScreenData, openBottomSheet: MutableState<Boolean>
) {
    // With five fixed columns, twelve themes would fill two full rows and a third row of two
    // cells.
    LazyVerticalGrid(
        columns = GridCells.Fixed(5), modifier = Modifier.padding(16.dp)
    ) {
        // Each cell applies exactly one theme and closes the picker through the shared flag.
        items(DyslexiaTheme.themes.size) { index ->
            SettingsScreenUIThemeItemContent(DyslexiaTheme.themes, settingsScreenData, openBottomSheet)
                .invoke(this, index)
        }
    }
}

@Composable
fun FontSizeBottomSheetUI(onClick: (DyslexiaFontStyle) -> Unit) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 24.dp), horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Entries always appear small, medium, large, and each one receives the same callback.
        item { FontSizeSmallItem(onClick).invoke(this) }
        item { FontSizeMediumItem(onClick).invoke(this) }
        item { FontSizeLargeItem(onClick).invoke(this) }
    }
}

@Composable
internal fun FontClickableUI(style: DyslexiaFontStyle, onClick: (DyslexiaFontStyle) -> Unit) {
    // The style's text style is copied with only the color replaced, so size and font stay as
    // previewed while the color matches the screen, and the click offset is ignored so a tap
    // anywhere reports the style.
    ClickableText(text = AnnotatedString(stringResource(id = style.textRes)),
        style = style.textStyle.copy(
            color = colorResource(
                id = R.color.settings_field
            )
        ),
        onClick = { onClick(style) }
    )
}

@Composable
fun SettingsScreenTitle() {
    Text(
        text = stringResource(id = R.string.settings_cd),
        color = colorResource(id = R.color.settings_field),
        style = openDyslexicTypography.headlineMedium,
    )
}
