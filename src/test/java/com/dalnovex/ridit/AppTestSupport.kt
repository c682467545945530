package com.dalnovex.ridit

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import androidx.core.content.FileProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.canhub.cropper.CropImage
import com.dalnovex.ridit.activities.MainActivity
import com.dalnovex.ridit.preferences.RiditPreferences
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** What the tests share: the app's context, its preferences, and a start of MainActivity. */
object AppTestSupport {
    /**
     * Read on every access, so it always follows the application of the test now running.
     */
    val context: Context get() = ApplicationProvider.getApplicationContext()

    /** The preferences as the app's own graph builds them. */
    fun preferences() = RiditPreferences()

    /**
     * Starts MainActivity offline, so tracking keeps its events instead of sending them.
     */
    fun launch(): ActivityScenario<MainActivity> {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED
            )
        )
        // FileProvider keeps each authority's paths in a static cache that outlives a test's files
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        return ActivityScenario.launch(MainActivity::class.java)
    }

    /** Past onboarding, with a plan bought in the store before the app starts. */
    fun launchSubscribed(basePlanId: String = "basic"): ActivityScenario<MainActivity> {
        // Set before launch, so MainActivity starts past onboarding.
        preferences().onboardingFinish = true
        // Recorded before launch, so the app's first purchase query already finds it.
        BillingClient.completePurchase(context, "ridit_subscription", basePlanId)
        return launch()
    }

    fun activity(scenario: ActivityScenario<MainActivity>): MainActivity {
        // onActivity runs its block before it returns, so activity is set by the time it is
        // returned.
        lateinit var activity: MainActivity
        scenario.onActivity { activity = it }
        return activity
    }

    /** Answers the activity's latest request for a result, as the started activity would. */
    fun answer(activity: Activity, resultCode: Int, data: Intent? = null): Intent {
        // Takes the most recent start-for-result. If none was started, reading its intent throws
        // NullPointerException.
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, resultCode, data)
        return started.intent
    }

    /** A test image as a file that the content resolver opens. */
    fun image(name: String): Uri {
        // Copied from a test resource into cacheDir, overwriting any earlier copy of that name. A
        // missing resource throws.
        val file = File(context.cacheDir, name)
        javaClass.getResourceAsStream("/$name")!!.use { file.writeBytes(it.readBytes()) }
        return Uri.fromFile(file)
    }

    /** The cropper's answer: the whole image kept. */
    fun cropped(uri: Uri): Intent = Intent().putExtra(
        CropImage.CROP_IMAGE_EXTRA_RESULT,
        CropImage.ActivityResult(uri, uri, null, floatArrayOf(), Rect(), 0, Rect(), 1)
    )

    /** Uploads the image through the gallery and the crop, as a user with access to photos does. */
    fun upload(compose: ComposeTestRule, activity: Activity, imageName: String) {
        // Granted before the click, so the upload goes straight to the gallery and skips the
        // permission request.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        compose.onNodeWithContentDescription("Upload").performClick()
        answerGalleryAndCrop(activity, imageName)
    }

    /** The gallery gives the image and the cropper keeps it whole; returns the gallery's request. */
    fun answerGalleryAndCrop(activity: Activity, imageName: String): Intent {
        val picked = image(imageName)
        // The order matters: answering the gallery starts the cropper, and only then is there a
        // crop request to answer.
        return answer(activity, Activity.RESULT_OK, Intent().setData(picked)).also {
            answer(activity, Activity.RESULT_OK, cropped(picked))
        }
    }

    /** Waits for text recognition, which runs off the main thread, to show this text. */
    fun waitForText(compose: ComposeTestRule, text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    fun textLayout(node: SemanticsNodeInteraction): TextLayoutResult {
        val results = mutableListOf<TextLayoutResult>()
        // Throws if the node has no text-layout action; single() throws unless exactly one layout
        // comes back.
        node.fetchSemanticsNode().config.getOrNull(SemanticsActions.GetTextLayoutResult)!!.action!!(results)
        return results.single()
    }

    /** Waits until Mixpanel's worker has queued this event in its database, as often as given. */
    fun assertTracked(event: String, times: Int = 1) {
        // The worker writes asynchronously, so this polls every 50 ms for up to 10 s. Extra
        // occurrences of the event still pass.
        val deadline = System.currentTimeMillis() + 10_000
        val count = { trackedEvents().count { it == event } }
        while (count() < times && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue("$event not tracked $times times", count() >= times)
    }

    private fun trackedEvents(): List<String> {
        val file = context.getDatabasePath("mixpanel")
        // Until the first event is queued, the database file may not exist yet.
        if (!file.exists()) return emptyList()
        return try {
            // Each row's data column holds an event's JSON, and its "event" field is the event's
            // name.
            SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                db.rawQuery("SELECT data FROM events", null).use { cursor ->
                    generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }
                        .map { JSONObject(it).getString("event") }.toList()
                }
            }
        } catch (e: SQLiteException) {
            // A database still being built, or one without the table yet, reads as empty, and the
            // poll tries again.
            emptyList()
        }
    }
}
