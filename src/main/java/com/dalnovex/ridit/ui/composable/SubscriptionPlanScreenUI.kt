/*
 * Renders a subscription-plan picker: a top bar with back navigation over a constraint layout that
 * stacks a scrollable list of plan cards above a submit button and a cancel link. One saveable
 * selection holder is created by the entry composable and passed down, so each card's select
 * button writes it and the submit button reads it. The plan list comes from the view model's UI
 * state. The active subscription, tracking service and subscribe and cancel callbacks come from
 * the screen data object. Submitting either only tracks an unknown plan, or tracks the chosen plan
 * and hands it to the subscribe callback with the nav controller.
 */
package com.dalnovex.ridit.ui.composable

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.navigation.NavHostController
import com.dalnovex.ridit.R
import com.dalnovex.ridit.billing.SubscriptionPlanUiState
import com.dalnovex.ridit.model.ActiveSubscription
import com.dalnovex.ridit.model.Subscription
import com.dalnovex.ridit.model.SubscriptionPlan
import com.dalnovex.ridit.ui.openDyslexicTypography
import com.dalnovex.ridit.ui.composable.data.SubscriptionPlanScreenData
import com.dalnovex.ridit.util.SubscriptionUiUtil

/**
 * Entry composable: it owns the selection state and the collected UI state and passes both into
 * the layout body, so the child composables hold no state of their own.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SubscriptionPlanScreenUI(navController: NavHostController, subscriptionPlanScreenData: SubscriptionPlanScreenData) {
    val context = LocalContext.current
    // Starts as null, so the submit button does nothing until a card has been tapped. Being
    // saveable, the choice is kept when the screen is recreated.
    val subscriptionSelected = rememberSaveable { mutableStateOf<SubscriptionPlan?>(null) }
    // The plans come from the view model; nothing is listed until it holds a Success.
    val uiState by subscriptionPlanScreenData.subscriptionPlanViewModel.uiState.collectAsState()
    // The scaffold's inner padding is applied to the layout below so the plan list starts under
    // the top bar instead of behind it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(modifier = Modifier.fillMaxWidth(), text = stringResource(R.string.subscriptions), textAlign = TextAlign.Center) },
                navigationIcon = { IconButton(onClick = { navController.popBackStack() }) { Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back_content_description)) } },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = colorResource(R.color.subscription_plan_background)
                )
            )
        }
    ) { innerPadding ->
        ConstraintLayout(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .background(colorResource(R.color.subscription_plan_background))
        ) {
            // Any state other than Success becomes an empty list through orEmpty. The submit
            // button and cancel text still render, just with no cards above them.
            showSubscriptionPlans(
                (uiState as? SubscriptionPlanUiState.Success)?.subscriptionPlans.orEmpty(),
                subscriptionPlanScreenData,
                subscriptionSelected,
                context,
                navController
            )
        }
    }
}

/**
 * Declared as an extension on ConstraintLayoutScope so it can create refs and call constrainAs
 * against the parent layout built by the caller.
 */
@Composable
private fun ConstraintLayoutScope.showSubscriptionPlans(
    subscriptionPlans: List<SubscriptionPlan>,
    subscriptionPlanScreenData: SubscriptionPlanScreenData,
    subscriptionSelected: MutableState<SubscriptionPlan?>,
    context: Context,
    navController: NavHostController
) {
    // The constraints form a bottom-up stack: the cancel text sits on the parent bottom, the
    // button sits on the cancel text, and the list fills from the top down to the button.
    // Composition order does not affect this because the refs are resolved at layout time.
    val (lazyColumnRef, cancelTextRef, primaryButtonRef) = createRefs()
    ClickableText(
        text = AnnotatedString(stringResource(R.string.cancel_subscription)),
        // Hidden while there is no active subscription to cancel
        modifier = Modifier
            .alpha(if (Subscription.UNKNOWN == subscriptionPlanScreenData.activeSubscription.subscription) 0f else 1f)
            .constrainAs(cancelTextRef) {
                // This is the anchor of the whole vertical stack; the other two elements position
                // themselves relative to it.
                bottom.linkTo(parent.bottom, margin = 16.dp)
                start.linkTo(parent.start, margin = 16.dp)
                end.linkTo(parent.end, margin = 16.dp)
            },
        style = openDyslexicTypography.bodySmall.copy(color = colorResource(R.color.cancel_subscription))
    ) {
        // The navigation controller is passed through so the callback decides where to go after
        // cancelling.
        subscriptionPlanScreenData.onCancelSubscription.invoke(navController)
    }
    // With no plan selected, the let block is skipped and a tap has no effect.
    Button(
        onClick = {
            subscriptionSelected.value?.let { subscriptionPlan ->
                if (subscriptionPlan.subscription == Subscription.UNKNOWN) {
                    // A plan whose subscription is UNKNOWN is only tracked; the subscribe callback
                    // is not reached for it.
                    subscriptionPlanScreenData.trackingService.clickUnknownSubscription()
                } else {
                    // The tracking event is sent before the subscribe callback, so it is recorded
                    // even if subscribing then navigates away.
                    subscriptionPlanScreenData.trackingService.clickSubscription(subscriptionPlan.subscription)
                    subscriptionPlanScreenData.onSubscribe.invoke(subscriptionPlan, navController)
                }
            }
        },
        modifier = Modifier
            .height(48.dp)
            .constrainAs(primaryButtonRef) {
                // The 16dp gap is measured from the top of the cancel text, keeping the button
                // directly above it.
                bottom.linkTo(cancelTextRef.top, margin = 16.dp)
                start.linkTo(parent.start, margin = 16.dp)
                end.linkTo(parent.end, margin = 16.dp)
                // The button stretches between the start and end links, which is the parent width
                // minus 32dp.
                width = Dimension.fillToConstraints
            },
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(R.color.primary_button_container),
            contentColor = colorResource(R.color.primary_button_content)
        ),
        shape = RoundedCornerShape(8.dp),
    ) {
        // The uppercase call uses the device's default locale.
        Text(
            text = stringResource(R.string.submit_subscription).uppercase(),
            textAlign = TextAlign.Center,
            style = openDyslexicTypography.bodyMedium
        )
    }
    // The list is composed last, but its constraints only need the button's ref to exist, which
    // createRefs already provided.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .constrainAs(lazyColumnRef) {
                // Together with the bottom link and the fillToConstraints height, this gives the
                // list exactly the space between the top margin and 16dp above the button. It
                // scrolls when the cards need more room than that.
                top.linkTo(parent.top, margin = 16.dp)
                bottom.linkTo(primaryButtonRef.top, margin = 16.dp)
                height = Dimension.fillToConstraints
            },
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(26.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Every card gets the same selection holder, so a tap in any card changes what all the
        // other cards display.
        items(subscriptionPlans) { subscriptionPlan ->
            subscriptionPlanOfferUI(context, subscriptionPlan, subscriptionPlanScreenData.activeSubscription, subscriptionSelected)
        }
    }
}

/**
 * Draws one bordered plan card. Name and benefits are stacked on the left, price and billing cycle
 * on the right, and a full-width select button sits underneath.
 */
@Composable
private fun subscriptionPlanOfferUI(
    context: Context,
    subscriptionPlan: SubscriptionPlan,
    activeSubscription: ActiveSubscription,
    subscriptionSelected: MutableState<SubscriptionPlan?>
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 3.dp,
                color = colorResource(R.color.subscription_plan_border_card),
                shape = RoundedCornerShape(16.dp),
            )
    ) {
        val (namePlanRef, benefitsRef, pricePlanRef, cyclePlanRef, selectedButtonRef) = createRefs()

        // The name helper also receives the active subscription, so the label can depend on
        // whether this plan is the current one.
        Text(
            text = SubscriptionUiUtil.subscriptionNamePlan(
                context,
                subscriptionPlan.subscription,
                activeSubscription.subscription,
            ),
            modifier = Modifier.constrainAs(namePlanRef) {
                top.linkTo(parent.top, margin = 16.dp)
                start.linkTo(parent.start, margin = 16.dp)
            },
            color = colorResource(R.color.subscription_plan_name),
            textAlign = TextAlign.Start,
            style = openDyslexicTypography.labelLarge
        )
        Text(
            text = SubscriptionUiUtil.formatBenefits(subscriptionPlan.benefits),
            modifier = Modifier.constrainAs(benefitsRef) {
                top.linkTo(namePlanRef.bottom, margin = 8.dp)
                start.linkTo(parent.start, margin = 16.dp)
            },
            color = colorResource(R.color.subscription_plan_benefits),
            textAlign = TextAlign.Start,
            style = openDyslexicTypography.bodySmall
        )
        // The price is shown exactly as the plan's preformatted string, with no formatting done
        // here.
        Text(
            text = subscriptionPlan.priceFormatted,
            modifier = Modifier.constrainAs(pricePlanRef) {
                top.linkTo(parent.top, margin = 16.dp)
                end.linkTo(parent.end, margin = 16.dp)
            },
            color = colorResource(R.color.subscription_plan_price),
            textAlign = TextAlign.Start,
            style = openDyslexicTypography.bodyLarge
        )
        Text(
            text = SubscriptionUiUtil.getFormattedCycle(context, subscriptionPlan.cycle),
            modifier = Modifier.constrainAs(cyclePlanRef) {
                // The cycle text hangs under the price and shares its right edge, so the two read
                // as one block.
                top.linkTo(pricePlanRef.bottom)
                end.linkTo(pricePlanRef.end)
            },
            color = colorResource(R.color.subscription_plan_cycle),
            textAlign = TextAlign.Center,
            style = openDyslexicTypography.displaySmall
        )

        // Selection is matched on the subscription value, not on the plan object. A re-fetched
        // plan with the same subscription stays selected, and any two plans sharing a subscription
        // would both show as selected.
        val isSelected = subscriptionPlan.subscription == subscriptionSelected.value?.subscription
        val selectedText = if (isSelected) R.string.selected_button else R.string.unselected_button
        val selectedContainerColor =
            if (isSelected) R.color.subscription_selected_button_container else R.color.subscription_unselected_button_container
        val selectedContentColor =
            if (isSelected) R.color.subscription_selected_button_content else R.color.subscription_unselected_button_content
        // Assigning the shared value triggers recomposition of every card, so the selected text
        // and colours move to this card.
        Button(
            onClick = { subscriptionSelected.value = subscriptionPlan },
            // The plan that is already active shows no select button
            modifier = Modifier
                .height(48.dp)
                .alpha(if (subscriptionPlan.subscription == activeSubscription.subscription) 0f else 1f)
                .constrainAs(selectedButtonRef) {
                    top.linkTo(benefitsRef.bottom, margin = 16.dp)
                    // Linking the button to both the benefits text and the parent bottom makes the
                    // card's height wrap its content with a 16dp bottom margin.
                    bottom.linkTo(parent.bottom, margin = 16.dp)
                    start.linkTo(parent.start, margin = 16.dp)
                    end.linkTo(parent.end, margin = 16.dp)
                    width = Dimension.fillToConstraints
                },
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(selectedContainerColor),
                contentColor = colorResource(selectedContentColor),
            ),
            shape = RoundedCornerShape(16.dp),
            border = BorderStroke(3.dp, colorResource(R.color.subscription_select_button_border)),
        ) {
            // The label switches between the selected and unselected strings chosen above, in step
            // with the colours.
            Text(
                text = stringResource(selectedText),
                textAlign = TextAlign.Center,
                style = openDyslexicTypography.bodyMedium
            )
        }
    }
}
