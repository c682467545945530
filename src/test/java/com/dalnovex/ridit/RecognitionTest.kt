/*
 * Exercises text recognition from the home screen under Robolectric. A tap on Scan or Upload asks
 * for one runtime permission, then starts the camera or the gallery, then the cropper, and either
 * the recognised text or a no-text dialog follows. Each step's activity result is answered by
 * hand, in the order the activity starts them, through answerPermission and AppTestSupport's
 * answer helpers. Other tests cover a denied permission leading to the app's system settings,
 * cancelled or lost results leaving the home screen as it was, and the plans screen taking over
 * both buttons when the app is launched without the subscribed helper.
 */
package com.dalnovex.ridit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.canhub.cropper.CropImageActivity
import com.dalnovex.ridit.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RecognitionTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Answers the most recent runtime permission request as the user would: it checks that exactly
     * this one permission was asked for, grants it in the shadow application when granted so later
     * permission checks agree, then hands the matching result code to the activity under the
     * request's own code.
     */
    private fun answerPermission(activity: MainActivity, permission: String, granted: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        // the system's permission dialog
        shadowOf(activity).nextStartedActivityForResult
        // The request also sits in the started-activity queues, and popping it from both means
        // later reads of either queue see only what the app starts after the answer.
        shadowOf(activity).nextStartedActivity
        assertEquals(listOf(permission), request.requestedPermissions.toList())
        if (granted) shadowOf(activity.application).grantPermissions(permission)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, arrayOf(permission), intArrayOf(result))
    }

    @Test
    fun scanAsksForTheCameraThenCapturesCropsAndReadsTheTextExactly() {
        AppTestSupport.launchSubscribed().use { scenario ->
            val activity = AppTestSupport.activity(scenario)
            compose.onNodeWithContentDescription("Scan").performClick()
            AppTestSupport.assertTracked("click_scan")
            answerPermission(activity, Manifest.permission.CAMERA, granted = true)

            // peek reads the capture intent without taking it off the queue.
            val capture = shadowOf(activity).peekNextStartedActivityForResult().intent
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
            @Suppress("DEPRECATION")
            val photo = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            // The output URI must belong to the app's FileProvider authority; the fixture image is
            // then written through the resolver into that URI, as a camera app would fill it.
            assertEquals("com.dalnovex.ridit.fileprovider", photo.authority)
            activity.contentResolver.openOutputStream(photo)!!.use { out ->
                javaClass.getResourceAsStream("/symbols.png")!!.use { it.copyTo(out) }
            }
            // The first OK completes the capture with the photo already in place; the second
            // answers the cropper with a result built from that photo, and the intent it returns
            // must name the cropper's activity.
            AppTestSupport.answer(activity, Activity.RESULT_OK)
            val crop = AppTestSupport.answer(activity, Activity.RESULT_OK, AppTestSupport.cropped(photo))
            assertEquals(CropImageActivity::class.java.name, crop.component!!.className)

            // The expected text mixes %, /, &, # and an accented letter across two lines, so an
            // exact match shows that the recognised characters reach the screen with none dropped,
            // merged or escaped.
            val text = "Is 50% of 8/2 four?\nTom & Jerry #1 café"
            AppTestSupport.waitForText(compose, text)
            compose.onNodeWithText(text).assertIsDisplayed()
            compose.onNodeWithContentDescription("Play").assertIsDisplayed()
        }
    }

    @Test
    fun uploadAsksForPhotosThenPicksCropsAndReadsTheText() {
        AppTestSupport.launchSubscribed().use { scenario ->
            val activity = AppTestSupport.activity(scenario)
            compose.onNodeWithContentDescription("Upload").performClick()
            AppTestSupport.assertTracked("click_upload_image")
            answerPermission(activity, Manifest.permission.READ_MEDIA_IMAGES, granted = true)

            // The helper returns the gallery intent, whose action and MIME type show that Upload
            // opens a generic content picker limited to images.
            val gallery = AppTestSupport.answerGalleryAndCrop(activity, "words.png")
            assertEquals(Intent.ACTION_GET_CONTENT, gallery.action)
            assertEquals("image/*", gallery.type)
            AppTestSupport.waitForText(compose, "Read this page")
        }
    }

    @Test
    fun deniedCameraExplainsAndOffersTheAppSettings() {
        AppTestSupport.launchSubscribed().use { scenario ->
            val activity = AppTestSupport.activity(scenario)
            compose.onNodeWithContentDescription("Scan").performClick()
            answerPermission(activity, Manifest.permission.CAMERA, granted = false)
            // With the permission refused, no camera intent is started and an alert carrying the
            // denied-permission string is shown instead.
            assertNull(shadowOf(activity).nextStartedActivityForResult)

            val alert = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(
                activity.getString(R.string.camera_permission_denied),
                alert.findViewById<TextView>(android.R.id.message)!!.text.toString()
            )
            // The positive button opens this package's details page in system settings;
            // waitForIdle lets the click's work run before the started intent is read.
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            compose.waitForIdle()
            val settings = shadowOf(activity).nextStartedActivity
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
            assertEquals(Uri.parse("package:com.dalnovex.ridit"), settings.data)
        }
    }

    @Test
    fun anImageWithoutTextShowsTheCannotFindTextDialog() {
        AppTestSupport.launchSubscribed().use { scenario ->
            AppTestSupport.upload(compose, AppTestSupport.activity(scenario), "blank.png")
            // Recognising a blank image ends asynchronously, so the wait idles Compose on every
            // poll, for up to 20 seconds, until a dialog is showing.
            compose.waitUntil(20_000) { compose.waitForIdle(); ShadowDialog.getLatestDialog()?.isShowing == true }
            val alert = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("No text found", alert.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
            AppTestSupport.assertTracked("text_recognition_failure")
            // The home prompt is still displayed behind the dialog, so a failed recognition does
            // not navigate anywhere.
            compose.onNodeWithText("Scan or upload an image to read its text").assertIsDisplayed()
        }
    }

    @Test
    fun aCancelledOrDroppedCaptureOrCropDoesNothing() {
        AppTestSupport.launchSubscribed().use { scenario ->
            val activity = AppTestSupport.activity(scenario)
            // Granting CAMERA up front means Scan starts the capture directly, with no permission
            // request to answer first.
            shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
            compose.onNodeWithContentDescription("Scan").performClick()
            // A cancelled capture must start no cropper.
            AppTestSupport.answer(activity, Activity.RESULT_CANCELED)
            assertNull(shadowOf(activity).nextStartedActivityForResult)

            compose.onNodeWithContentDescription("Scan").performClick()
            // An OK capture followed by a cancelled crop must show no dialog and leave the home
            // screen in place.
            AppTestSupport.answer(activity, Activity.RESULT_OK)
            AppTestSupport.answer(activity, Activity.RESULT_CANCELED)
            compose.waitForIdle()
            assertNull(ShadowDialog.getLatestDialog())
            compose.onNodeWithText("Scan or upload an image to read its text").assertIsDisplayed()

            // a capture that returns to an activity created again while the camera was open
            compose.onNodeWithContentDescription("Scan").performClick()
            val capture = shadowOf(activity).nextStartedActivityForResult
            scenario.recreate()
            val recreated = AppTestSupport.activity(scenario)
            // The result goes through the recreated activity's registry under the original request
            // code and with no data intent; the app must start no cropper from it and stay on the
            // home screen.
            recreated.activityResultRegistry.dispatchResult(capture.requestCode, Activity.RESULT_OK, null)
            assertNull(shadowOf(recreated).nextStartedActivityForResult)
            compose.onNodeWithText("Scan or upload an image to read its text").assertIsDisplayed()
        }
    }

    @Test
    fun withoutAPurchaseBothButtonsOpenThePlansInstead() {
        // The finished flag skips onboarding, and the plain launch starts the app without the
        // subscribed setup.
        AppTestSupport.preferences().onboardingFinish = true
        AppTestSupport.launch().use { scenario ->
            val activity = AppTestSupport.activity(scenario)
            shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
            for (button in listOf("Scan", "Upload")) {
                compose.onNodeWithContentDescription(button).performClick()
                compose.onNodeWithText("Subscription plans").assertIsDisplayed()
                // Counting every node with this price accepts one or more of them, where
                // onNodeWithText would demand exactly one.
                assertTrue(compose.onAllNodesWithText("$2.99").fetchSemanticsNodes().isNotEmpty())
                // Even with both permissions granted, neither button starts an activity while no
                // plan is held.
                assertNull(shadowOf(activity).nextStartedActivityForResult)
                compose.onNodeWithContentDescription("Back").performClick()
            }
            AppTestSupport.assertTracked("open_subscription_plan")
        }
    }
}
