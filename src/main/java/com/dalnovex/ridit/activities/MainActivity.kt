/*
 * Hosts the app's Compose navigation graph and connects each screen's callbacks to the camera,
 * gallery, text-to-speech, billing and tracking services. onCreate injects dependencies, hands the
 * activity to the camera service and creates the speech engine, and onNormalCreation then builds
 * the UI, choosing the start screen from the onboarding flag. Scan and upload actions pass through
 * a subscription gate that may redirect to the plans screen. Recognized text then travels as a
 * route argument to the read-text screen, where only premium subscribers can play audio.
 * Subscribing pops the plans screen when it completes, while cancelling opens a store page through
 * an activity result contract.
 */
package com.dalnovex.ridit.activities

import android.os.Bundle
import android.speech.tts.TextToSpeech
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import com.dalnovex.ridit.R
import com.dalnovex.ridit.activities.contract.MarketPlaceData
import com.dalnovex.ridit.activities.contract.MarketPlaceSubscriptionUriReturnContract
import com.dalnovex.ridit.activities.service.CameraActivityService
import com.dalnovex.ridit.billing.SubscriptionViewModel
import com.dalnovex.ridit.billing.SubscriptionViewModelFactory
import com.dalnovex.ridit.injection.Injector
import com.dalnovex.ridit.model.Subscription
import com.dalnovex.ridit.model.SubscriptionPlan
import com.dalnovex.ridit.preferences.RiditPreferences
import com.dalnovex.ridit.tracking.TrackingService
import com.dalnovex.ridit.ui.composable.AudioStatus
import com.dalnovex.ridit.ui.composable.NavigationView
import com.dalnovex.ridit.ui.composable.data.OnboardingScreenData
import com.dalnovex.ridit.ui.composable.data.ReadTextScreenData
import com.dalnovex.ridit.ui.composable.data.SettingsScreenData
import com.dalnovex.ridit.ui.composable.data.SubscriptionPlanScreenData
import com.dalnovex.ridit.ui.composable.data.TextRecognitionScreenData
import com.dalnovex.ridit.ui.composable.screen.OnboardingScreen
import com.dalnovex.ridit.ui.composable.screen.ReadTextScreen
import com.dalnovex.ridit.ui.composable.screen.SubscriptionPlanScreen
import com.dalnovex.ridit.ui.composable.screen.TextRecognitionScreen
import javax.inject.Inject
import kotlinx.coroutines.launch

class MainActivity : InAppUpdateActivity(), TextToSpeech.OnInitListener {
    /**
     * Filled by the injection call in onCreate, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var riditPreferences: RiditPreferences

    @Inject
    lateinit var trackingService: TrackingService

    @Inject
    lateinit var cameraActivityService: CameraActivityService

    /**
     * Created in onCreate with this activity as its init listener, and released in onDestroy.
     */
    private lateinit var textToSpeech: TextToSpeech
    /**
     * The viewModels delegate creates the view model lazily on first access through the factory,
     * and keeps it across configuration changes.
     */
    private val subscriptionPlanViewModel: SubscriptionViewModel by viewModels {
        SubscriptionViewModelFactory()
    }

    // Cancels the subscription once the store page returns, then leaves the screen.
    private val cancelSubscriptionContract = registerForActivityResult(
        MarketPlaceSubscriptionUriReturnContract()
    ) { (_, navController: NavHostController?) ->
        lifecycleScope.launch {
            // Runs in lifecycleScope, so the coroutine is cancelled if the activity is destroyed
            // before it finishes.
            subscriptionBillingService.cancelSubscription()
        }
        // The pop runs right away and does not wait for the cancel coroutine, so the screen closes
        // even if cancelling is still in flight or fails. A recreated activity has no controller
        // from the launch, and its screen stays.
        navController?.popBackStack()
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before the next line, because cameraActivityService is a lateinit field that
        // only this call fills.
        Injector.applicationComponent.inject(this)
        // The camera service keeps this activity for its later intents and permission handling, so
        // this must happen before any scan or upload tap.
        cameraActivityService.initWithActivity(this)
        // The activity is both the Context and the OnInitListener, so the engine reports its
        // status to onInit.
        textToSpeech = TextToSpeech(this, this)
    }

    override fun onNormalCreation() {
        setContent {
            MaterialTheme {
                // The start route depends on the preference read here. A user who has not finished
                // onboarding lands on OnboardingScreen, and everyone else goes straight to
                // TextRecognitionScreen.
                NavigationView(
                    if (!riditPreferences.isOnboardingFinished())
                        OnboardingScreen
                    else TextRecognitionScreen,
                    OnboardingScreenData(riditPreferences),
                    TextRecognitionScreenData(
                        scanTextOnClick = { currentNavHostController ->
                            trackingService.clickScan()
                            checkForSubscriptionOrContinue(currentNavHostController) {
                                // The "scan" and "upload" labels tell the two image sources apart
                                // in tracking.
                                trackingService.imageToText("scan")
                                // Two callbacks are handed over: failure shows the dialog, and
                                // success receives the recognized string and navigates with it.
                                cameraActivityService.startCameraIntent(
                                    this::showCannotFindTextDialog,
                                    navigateToReadTextScreen(currentNavHostController)
                                )
                            }
                        },
                        uploadImageOnClick = { currentNavHostController ->
                            trackingService.clickUploadImage()
                            checkForSubscriptionOrContinue(currentNavHostController) {
                                trackingService.imageToText("upload")
                                cameraActivityService.startGalleryIntent(
                                    this::showCannotFindTextDialog,
                                    navigateToReadTextScreen(currentNavHostController)
                                )
                            }
                        }
                    ),
                    ReadTextScreenData(
                        riditPreferences = riditPreferences,
                        playAudioOnClick = { visionText, audioStatus, navHostController ->
                            if (subscriptionBillingService.activeSubscription().subscription == Subscription.PREMIUM) {
                                // Reached only when the active subscription is PREMIUM. Any other
                                // value sends the user to the plans screen instead.
                                when (audioStatus) {
                                    AudioStatus.PLAY -> {
                                        trackingService.playAudio()
                                        // QUEUE_ADD appends the text to pending utterances, so
                                        // pressing play twice reads it twice rather than
                                        // restarting. The STOP branch's stop() discards the queue.
                                        @Suppress("DEPRECATION")
                                        textToSpeech.speak(
                                            visionText,
                                            TextToSpeech.QUEUE_ADD,
                                            null,
                                            ""
                                        )
                                    }
                                    AudioStatus.STOP -> {
                                        trackingService.stopAudio()
                                        textToSpeech.stop()
                                    }
                                }
                            } else {
                                // The tap is not remembered, so after subscribing the user must
                                // press play again.
                                trackingService.openSubscriptionPlan()
                                navHostController.navigate(SubscriptionPlanScreen.route)
                            }
                        },
                    ),
                    SettingsScreenData(riditPreferences, trackingService),
                    SubscriptionPlanScreenData(
                        subscriptionPlanViewModel = subscriptionPlanViewModel,
                        activeSubscription = subscriptionBillingService.activeSubscription(),
                        onSubscribe = { selectedSubscription, navHostController ->
                            trackingService.subscriptionPlanSubmitted(selectedSubscription.subscription)
                            subscriptionBillingService.subscribe(
                                activity = this,
                                subscriptionPlan = selectedSubscription,
                            ) {
                                // Passed as the completion lambda of subscribe, so the plans
                                // screen is popped only through that callback and not right after
                                // the call.
                                navHostController.popBackStack()
                            }
                        },
                        onCancelSubscription = { navHostController ->
                            trackingService.subscriptionPlanCancelled()
                            cancelSubscriptionContract.launch(
                                MarketPlaceData(
                                    packageName = packageName,
                                    subscriptionProductId = subscriptionBillingService.getProductID(),
                                    navHostController = navHostController
                                )
                            )
                        },
                        trackingService = trackingService,
                    )
                )
            }
        }
    }

    /**
     * Records the failure first, then shows a dialog whose only button just dismisses it.
     */
    private fun showCannotFindTextDialog() {
        trackingService.textRecognitionFailure()
        AlertDialog.Builder(this).run {
            setTitle(getString(R.string.cannot_find_text_title))
            setMessage(getString(R.string.cannot_find_text_body))
            setNeutralButton(
                android.R.string.ok
            ) { dialog, _ ->
                dialog.dismiss()
            }
            show()
        }
    }

    /**
     * Gates scan and upload. If shouldShowSubscriptionPlans returns true, block never runs and no
     * camera or gallery intent starts, so the user has to tap again after leaving the plans
     * screen.
     */
    private fun checkForSubscriptionOrContinue(
        navHostController: NavHostController,
        block: () -> Unit
    ) {
        if (subscriptionBillingService.shouldShowSubscriptionPlans()) {
            // The plans are requested before navigating, so the plans screen can show them.
            subscriptionPlanViewModel.maybeFetchSubscriptionPlan()
            trackingService.openSubscriptionPlan()
            navHostController.navigate(SubscriptionPlanScreen.route)
        } else {
            block()
        }
    }

    /**
     * Returns a closure that captures the controller, so the camera service can navigate whenever
     * its asynchronous result arrives. The text is carried inside the route built by
     * getRouteWithVisionText.
     */
    private fun navigateToReadTextScreen(navHostController: NavHostController): (String) -> Unit =
        { visionText ->
            trackingService.openReadText()
            navHostController.navigate(ReadTextScreen.getRouteWithVisionText(visionText))
        }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The request code goes to the camera service before super, so that service can act on its
        // own permission requests.
        cameraActivityService.onRequestPermissionResult(this, requestCode)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The initialization status is ignored, so speak calls are made without checking that the
     * engine started.
     */
    override fun onInit(status: Int) {
    }

    override fun onDestroy() {
        // Pending tracking events are flushed and the speech engine is released before the
        // activity goes away.
        trackingService.flush()
        // Released after the flush and before super.onDestroy, so later speak calls on this
        // instance would find the engine shut down.
        textToSpeech.shutdown()
        super.onDestroy()
    }
}
