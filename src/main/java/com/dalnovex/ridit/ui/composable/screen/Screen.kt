package com.dalnovex.ridit.ui.composable.screen

import android.net.Uri
import androidx.navigation.NavBackStackEntry

/**
 * The navigation graph's destinations, one route each.
 */
sealed class Screen(val route: String)

data object OnboardingScreen : Screen("onboarding")

data object TextRecognitionScreen : Screen("textRecognition")

data object SettingsScreen : Screen("settings")

data object SubscriptionPlanScreen : Screen("subscriptionPlan")

/**
 * The recognised text travels as a route argument, encoded so that any character of it survives
 * the route.
 */
data object ReadTextScreen : Screen("readText/{visionText}") {
    private const val VISION_TEXT_ARGUMENT = "visionText"

    /**
     * Uri.encode escapes '/' and spaces, so the text cannot split the route. Example: "a/b c"
     * becomes "a%2Fb%20c".
     */
    fun getRouteWithVisionText(visionText: String): String =
        route.replace("{$VISION_TEXT_ARGUMENT}", Uri.encode(visionText))

    /**
     * A missing argument yields an empty string instead of null.
     */
    fun getVisionTextArgument(backStackEntry: NavBackStackEntry): String =
        backStackEntry.arguments?.getString(VISION_TEXT_ARGUMENT).orEmpty()
}
