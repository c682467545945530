/*
 * Shows a three-page swipeable onboarding in which each page picks its illustration, title,
 * subtitle and button text from its PageType. One PagerState is created at the top and passed to
 * every page: the page's button uses it to scroll forward, and the dot indicator reads it to
 * highlight the current page. The last page's button and the header's skip on any page both call
 * onFinished. That function stores the finished flag and replaces the whole navigation graph with
 * the text recognition screen.
 */
package com.dalnovex.ridit.ui.composable

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.navigation.NavHostController
import com.dalnovex.ridit.R
import com.dalnovex.ridit.preferences.RiditPreferences
import com.dalnovex.ridit.ui.PageType
import com.dalnovex.ridit.ui.openDyslexicTypography
import com.dalnovex.ridit.ui.composable.data.OnboardingScreenData
import com.dalnovex.ridit.ui.composable.screen.TextRecognitionScreen
import kotlinx.coroutines.launch

@Composable
fun OnboardingScreenUI(navController: NavHostController, onboardingScreenData: OnboardingScreenData) {
    
    // The order of this list fixes both the swipe order and which index the pager hands to PageUI.
    val pages = listOf(PageType.WELCOME, PageType.ADD_SOME_TEXT, PageType.ENJOY_YOUR_READING)
    // The page count comes from the list size, 3 here, so adding a PageType to the list adds a
    // page and an indicator dot.
    val pagerState = rememberPagerState { pages.size }
    
    // The page content lambda is composed per visible page, so neighbouring pages may be composed
    // at the same time during a swipe.
    HorizontalPager(
        state = pagerState,
    ) { pageIndex ->
        PageUI(pageIndex, pages, pagerState, navController, onboardingScreenData.riditPreferences)
    }
}

@Composable
fun PageUI(pageIndex: Int, pages: List<PageType>, pagerState: PagerState,
                   navController: NavHostController,
                   riditPreferences: RiditPreferences) {

    // The scope is needed because animateScrollToPage is a suspend function and the button's
    // onClick is not.
    val coroutineScope = rememberCoroutineScope()
    // These vals are assigned only inside the when, which compiles only while it covers every
    // PageType value.
    val illustrationRes: Int
    val titleRes: Int
    val subtitleRes: Int
    val buttonTextRes: Int
    val page = pages[pageIndex]
    
    when(page) {
        PageType.WELCOME -> {
            illustrationRes = R.mipmap.illustration_onboarding_1
            titleRes = R.string.onboarding_first_title
            subtitleRes = R.string.onboarding_first_subtitle
            buttonTextRes = R.string.onboarding_first_button
        }
        PageType.ADD_SOME_TEXT -> {
            illustrationRes = R.mipmap.illustration_onboarding_2
            titleRes = R.string.onboarding_second_title
            subtitleRes = R.string.onboarding_second_subtitle
            buttonTextRes = R.string.onboarding_second_button
        }
        PageType.ENJOY_YOUR_READING -> {
            illustrationRes = R.mipmap.illustration_onboarding_3
            titleRes = R.string.onboarding_third_title
            subtitleRes = R.string.onboarding_third_subtitle
            buttonTextRes = R.string.onboarding_third_button
        }
    }
    
    // The outer layout stacks four parts: the header at the top, the button at the bottom, the
    // indicator just above the button, and the illustration in the space between the header and
    // the indicator.
    ConstraintLayout(modifier = Modifier
        .fillMaxSize()
        .background(Color.White)) {
        
        val (header, illustration, button, indicator) = createRefs()
        
        ConstraintLayout(
            modifier = Modifier
                .height(56.dp)
                .constrainAs(header) {
                top.linkTo(parent.top)
            }) {
            
            pageHeader(page, riditPreferences, navController)
        }
        
        Button(
            onClick = {
                // The last page ends the onboarding, the others move to the next page
                if (page == PageType.ENJOY_YOUR_READING) {
                    onFinished(riditPreferences, navController)
                } else {
                    coroutineScope.launch {
                        // The target is pageIndex + 1, so from index 0 it scrolls to 1 and from 1
                        // to 2; the last page never reaches this branch.
                        pagerState.animateScrollToPage(pageIndex + 1)
                    }
                }
            },
            modifier = Modifier
                .height(48.dp)
                .constrainAs(button) {
                    bottom.linkTo(parent.bottom)
                },
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(R.color.primary_button_container),
                contentColor = colorResource(R.color.primary_button_content)
            ),
        ) {
            
            // The label resource chosen in the when above is passed here, so the text changes per
            // page while the button style stays the same.
            with(ButtonLabelContent(buttonTextRes)) { Content() }
        }
        
        Row(
            Modifier
                .constrainAs(indicator) {
                    // Anchoring the indicator to the button's top keeps the dots directly above
                    // the button, whatever the button's height.
                    bottom.linkTo(button.top)
                }, horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            
            // One dot is drawn per entry in pages, so the dot count always matches the page count.
            for (iteration in pages.indices) {
                // The dot colour uses pagerState.currentPage, not this page's own pageIndex, so
                // every composed page shows the same highlighted dot; for example, during a swipe
                // from 0 to 1 both pages highlight dot 1 once the pager settles there.
                val color = if (pagerState.currentPage == iteration)
                    colorResource(R.color.onboarding_page_indicator_selected)
                else colorResource(R.color.onboarding_page_indicator_unselected)
                Box(
                    modifier = Modifier
                        .padding(10.dp)
                        .clip(CircleShape)
                        .background(color)
                        .size(20.dp)
                )
            }
        }
        
        ConstraintLayout(
            modifier = Modifier.constrainAs(illustration) {
                top.linkTo(header.bottom)
                // Linking both top and bottom centres the illustration block in the gap between
                // the header and the indicator.
                bottom.linkTo(indicator.top)
            }
        ) {
            
            pageIllustration(illustrationRes, titleRes, subtitleRes)
        }
    }
}

private fun onFinished(
    riditPreferences: RiditPreferences,
    navController: NavHostController
) {
    // The flag is written before navigating, so it is stored whether onboarding ends through skip
    // or through the last page's button.
    riditPreferences.onboardingFinish = true
    // Remove the onboarding from the back stack
    navController.navigate(TextRecognitionScreen.route) {
        // Because inclusive is true, the pop also removes the graph's root entry, not just the
        // screens above it, so the back stack holds only the new destination.
        popUpTo(
            navController.graph.id
        ) {
            inclusive = true
        }
    }
}

/**
 * The header's skip, on every page, finishes onboarding at once.
 */
@Composable
private fun ConstraintLayoutScope.pageHeader(
    page: PageType,
    riditPreferences: RiditPreferences,
    navController: NavHostController
) {
    // The reference is created in the header's nested ConstraintLayout scope, so its constraints
    // refer to that 56 dp box rather than to the full page.
    val skip = createRef()
    TextButton(
        onClick = { onFinished(riditPreferences, navController) },
        modifier = Modifier.constrainAs(skip, TopStartToParentConstraints)
    ) {
        Text(
            text = stringResource(R.string.skip),
            color = colorResource(R.color.onboarding_skip_button),
            style = openDyslexicTypography.labelLarge
        )
    }
}

/**
 * The page's illustration with its title and subtitle below it.
 */
@Composable
private fun ConstraintLayoutScope.pageIllustration(
    @DrawableRes illustrationRes: Int,
    @StringRes titleRes: Int,
    @StringRes subtitleRes: Int
) {
    // These references belong to the illustration's nested layout, which chains the title below
    // the image and the subtitle below the title.
    val (image, title, subtitle) = createRefs()
    Image(
        painter = painterResource(illustrationRes),
        contentDescription = stringResource(R.string.onboarding_illustration),
        modifier = Modifier.constrainAs(image, TopStartEndToParentConstraints)
    )
    Text(
        text = stringResource(titleRes),
        color = colorResource(R.color.onboarding_title),
        style = openDyslexicTypography.headlineLarge,
        textAlign = TextAlign.Center,
        modifier = Modifier.padding(horizontal = 16.dp).constrainAs(title, BelowIllustrationConstraints(image))
    )
    Text(
        text = stringResource(subtitleRes),
        color = colorResource(R.color.onboarding_subtitle),
        style = openDyslexicTypography.bodyMedium,
        textAlign = TextAlign.Center,
        modifier = Modifier.padding(horizontal = 16.dp).constrainAs(subtitle, BelowTextConstraints(title))
    )
}
