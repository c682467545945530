/*
 * Robolectric tests that drive the app's update check through Play Core's FakeAppUpdateManager. A
 * shadow of AppUpdateManagerFactory makes the app's create() call return the test's fake. Each
 * test calls store() before launching MainActivity, because the shadow serves the manager from a
 * lateinit field. The tests then check the fake's confirmation dialog, immediate flow and install
 * splash, and the restart dialog the app shows after a download. The last test checks
 * isMajorVersionChange directly.
 */
package com.dalnovex.ridit

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.Lifecycle
import com.dalnovex.ridit.util.isMajorVersionChange
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog

/** Hands the app Play Core's own fake update manager in place of the store's. */
@Implements(AppUpdateManagerFactory::class)
class ShadowAppUpdateManagerFactory {
    companion object {
        /**
         * A static field shared by every test in the JVM. Each test replaces it through store(),
         * and reading it before any assignment throws.
         */
        lateinit var manager: FakeAppUpdateManager

        @JvmStatic
        @Implementation
        fun create(context: Context): AppUpdateManager = manager
    }
}

/**
 * Robolectric instruments the listed Play Core package so that the factory shadow can take effect
 * there.
 */
@Config(shadows = [ShadowAppUpdateManagerFactory::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
@RunWith(RobolectricTestRunner::class)
class InAppUpdateTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Applies the configuration before publishing the fake, so the app never sees a
     * half-configured store.
     */
    private fun store(configure: FakeAppUpdateManager.() -> Unit = {}) =
        FakeAppUpdateManager(AppTestSupport.context).apply(configure).also { ShadowAppUpdateManagerFactory.manager = it }

    private fun assertRestartDialogShown() {
        // Lets the app react to the fake's install state before the dialog is read.
        compose.waitForIdle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The title is read through AppCompat's alertTitle view.
        assertEquals("Update downloaded", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }

    @Test
    fun withoutAnUpdateTheAppStartsAsUsual() {
        val store = store()
        AppTestSupport.launch().use {
            compose.onNodeWithText("Welcome to Ridit").assertIsDisplayed()
            assertFalse(store.isConfirmationDialogVisible || store.isImmediateFlowVisible)
        }
    }

    @Test
    fun aFlexibleUpdateIsRequestedWhileTheAppStarts() {
        // The fake reports an update with version code 20 that allows the flexible type. The app
        // then opens the fake's confirmation dialog while the welcome screen stays in place.
        val store = store { setUpdateAvailable(20, AppUpdateType.FLEXIBLE) }
        AppTestSupport.launch().use {
            compose.onNodeWithText("Welcome to Ridit").assertIsDisplayed()
            assertTrue(store.isConfirmationDialogVisible)
        }
    }

    @Test
    fun anImmediateUpdateWithinTheSameMajorVersionIsNotForced() {
        // With only an immediate update on offer, the app neither starts the immediate flow nor
        // shows the update screen.
        val store = store { setUpdateAvailable(20, AppUpdateType.IMMEDIATE) }
        AppTestSupport.launch().use {
            compose.onNodeWithText("Welcome to Ridit").assertIsDisplayed()
            compose.onNodeWithContentDescription("Ridit logo").assertDoesNotExist()
            assertFalse(store.isImmediateFlowVisible)
        }
    }

    @Test
    fun aDownloadedUpdateAsksToRestartAndRestartCompletesIt() {
        val store = store { setUpdateAvailable(20, AppUpdateType.FLEXIBLE) }
        AppTestSupport.launch().use { scenario ->
            store.userAcceptsUpdate()
            // The fake's download steps are called in the order a real download would report them.
            store.downloadStarts()
            store.downloadCompletes()
            assertRestartDialogShown()
            // Dismissing the dialog lets the test check that the app shows it again on return.
            ShadowDialog.getLatestDialog().dismiss()

            // found again when the app comes back
            scenario.moveToState(Lifecycle.State.STARTED)
            // Moving from RESUMED to STARTED pauses the activity, and moving back resumes it,
            // which must trigger the check again.
            scenario.moveToState(Lifecycle.State.RESUMED)
            assertRestartDialogShown()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
            compose.waitForIdle()
            // The fake shows its install splash once the app completes the update.
            assertTrue(store.isInstallSplashScreenVisible)
        }
    }

    @Test
    fun majorVersionChangeComparesOnlyTheFirstNumbers() {
        // "3.9" against "3.10.1" shows that only the first numbers count, so the minor parts never
        // enter the comparison.
        assertFalse(isMajorVersionChange("3.0.3", "3.0.0"))
        assertFalse(isMajorVersionChange("3.9", "3.10.1"))
        assertTrue(isMajorVersionChange("3.0.3", "4.0.0"))
        // "10" against "1" differs, so the major numbers are compared whole and not as prefixes.
        assertTrue(isMajorVersionChange("10.0", "1.0"))
    }
}
