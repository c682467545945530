/*
 * Sets up Compose navigation for five screens in a NavHost, where each destination is keyed by the
 * route string of its screen object. Navigation starts at the route of the start screen the caller
 * passes in. Each destination draws its screen composable with the shared NavController and the
 * data object handed in for that screen, so the caller builds all screen data up front. Only the
 * read-text destination reads an argument from its back stack entry.
 */
package com.dalnovex.ridit.ui.composable

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.dalnovex.ridit.ui.composable.data.OnboardingScreenData
import com.dalnovex.ridit.ui.composable.data.ReadTextScreenData
import com.dalnovex.ridit.ui.composable.data.SettingsScreenData
import com.dalnovex.ridit.ui.composable.data.SubscriptionPlanScreenData
import com.dalnovex.ridit.ui.composable.data.TextRecognitionScreenData
import com.dalnovex.ridit.ui.composable.screen.OnboardingScreen
import com.dalnovex.ridit.ui.composable.screen.ReadTextScreen
import com.dalnovex.ridit.ui.composable.screen.Screen
import com.dalnovex.ridit.ui.composable.screen.SettingsScreen
import com.dalnovex.ridit.ui.composable.screen.SubscriptionPlanScreen
import com.dalnovex.ridit.ui.composable.screen.TextRecognitionScreen

@Composable
fun NavigationView(
    startDestination: Screen,
    onboardingScreenData: OnboardingScreenData,
    textRecognitionScreenData: TextRecognitionScreenData,
    readTextScreenData: ReadTextScreenData,
    settingsScreenData: SettingsScreenData,
    subscriptionPlanScreenData: SubscriptionPlanScreenData
) {
    // The controller is remembered across recompositions, so the back stack is not lost when the
    // view redraws. Every screen gets this same controller to navigate.
    val navController = rememberNavController()
    // The start destination's route should match one of the five routes registered below.
    NavHost(navController, startDestination = startDestination.route) {
        composable(OnboardingScreen.route) {
            OnboardingScreenUI(navController, onboardingScreenData)
        }
        composable(TextRecognitionScreen.route) {
            TextRecognitionScreenUI(navController, textRecognitionScreenData)
        }
        // The vision-text argument is read from this destination's back stack entry each time it
        // is composed.
        composable(ReadTextScreen.route) { backStackEntry ->
            ReadTextScreenUI(
                navController,
                ReadTextScreen.getVisionTextArgument(backStackEntry),
                readTextScreenData
            )
        }
        composable(SettingsScreen.route) {
            SettingsScreenUI(navController = navController,
                settingsScreenData = settingsScreenData)
        }
        composable(SubscriptionPlanScreen.route) {
            SubscriptionPlanScreenUI(navController = navController,
                subscriptionPlanScreenData = subscriptionPlanScreenData)
        }
    }
}
