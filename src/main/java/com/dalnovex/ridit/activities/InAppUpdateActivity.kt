/*
 * Gates an activity's startup on a Play in-app update check and tracks flexible downloads until
 * the user restarts. onCreate injects dependencies, registers this activity as the install-state
 * listener, connects billing, then asks checkInAppUpdate whether to continue. An allowed immediate
 * update replaces the content with the update screen; otherwise the subclass runs
 * onNormalCreation. A DOWNLOADED state, from onStateUpdate or onResume, leads to a restart prompt.
 */
package com.dalnovex.ridit.activities

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE
import com.dalnovex.ridit.BuildConfig
import com.dalnovex.ridit.R
import com.dalnovex.ridit.billing.SubscriptionBillingService
import com.dalnovex.ridit.injection.Injector
import com.dalnovex.ridit.ui.composable.InAppUpdateScreenUI
import com.dalnovex.ridit.util.isMajorVersionChange

import javax.inject.Inject

import kotlinx.coroutines.launch

abstract class InAppUpdateActivity : AppCompatActivity(), InstallStateUpdatedListener {

    /**
     * Injected in onCreate before the billing connection is started, so it must not be read
     * earlier.
     */
    @Inject
    lateinit var subscriptionBillingService : SubscriptionBillingService

    /**
     * Subclass setup hook; it runs from the update-info callback, after onCreate has returned, and
     * never when an immediate update is started.
     */
    abstract fun onNormalCreation()

    private lateinit var appUpdateManager: AppUpdateManager
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity reaches STARTED; requestUpdate hands it to the update flow.
     */
    private val inAppUpdateActivityContract: ActivityResultLauncher<IntentSenderRequest> = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
        when (result.resultCode) { // handle callback
            RESULT_OK -> {
                //  UPDATE SUCCESS
            }
            RESULT_CANCELED -> {
                //  UPDATE CANCEL
            }
            ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                //  UPDATE FAILED
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.applicationComponent.inject(this)
        appUpdateManager = AppUpdateManagerFactory.create(this)
        appUpdateManager.registerListener(this)
        lifecycleScope.launch {
            subscriptionBillingService.connectBillingService()
        }
        // The callback fires asynchronously: true lets the subclass build its normal UI, false
        // leaves only the update screen.
        checkInAppUpdate { canContinue ->
            if (canContinue) {
                onNormalCreation()
            } else {
                setContent {
                    InAppUpdateScreenUI()
                }
            }
        }
    }

    private fun checkInAppUpdate(callback: (Boolean) -> Unit) {
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                if (info.updateAvailability() == UPDATE_AVAILABLE) {
                    // Whether the update is forced depends on isMajorVersionChange for the build's
                    // version name against the fixed "3.0.0", not on the version the store offers.
                    val majorUpdate = isMajorVersionChange(BuildConfig.VERSION_NAME, "3.0.0")
                    if (info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) && majorUpdate) {
                        // Invoked before the flow starts so the update screen is in place behind
                        // the immediate update.
                        callback(false)
                        requestUpdate(info, AppUpdateType.IMMEDIATE)
                    } else if (info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        callback(true)
                        requestUpdate(info, AppUpdateType.FLEXIBLE)
                    } else {
                        callback(true)
                    }
                } else {
                    callback(true)
                }
            }.addOnFailureListener {
                // A failed lookup does not block the app; it starts normally with no update
                // request.
                callback(true)
            }
    }


    @VisibleForTesting
    internal fun requestUpdate(appUpdateInfo: AppUpdateInfo, @AppUpdateType appUpdateType: Int) {
        appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo,
            inAppUpdateActivityContract,
            AppUpdateOptions.newBuilder(appUpdateType).build()
        )
    }

    /**
     * Only the DOWNLOADED state is acted on; every other install state is ignored.
     */
    override fun onStateUpdate(installState: InstallState) {
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            // Download finish
            notifyUser()
        }
    }

    override fun onResume() {
        super.onResume()
        // flexible , kalau udah di download tapi gak dapet listener
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                notifyUser()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registerListener in onCreate so the manager stops calling into a destroyed
        // activity.
        appUpdateManager.unregisterListener(this)
    }

    private fun notifyUser() {
        // The dialog only offers a restart; if it is dismissed another way, onResume shows it
        // again while the status stays DOWNLOADED.
        val alert = AlertDialog.Builder(this)
        alert.setTitle(getString(R.string.update_complete))
        alert.setMessage(getString(R.string.restart_to_update))
        alert.setNeutralButton(R.string.action_restart) { dialog, _ ->
            appUpdateManager.completeUpdate()
            appUpdateManager.unregisterListener(this)
            dialog.dismiss()
        }
        alert.show()
    }

}
