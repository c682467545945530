package com.dalnovex.ridit.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dalnovex.ridit.R

/**
 * Asks for the camera and gallery permissions, and reads the answer back by request code.
 */
object PermissionUtil {
    /**
     * The two codes must differ, because the result handlers tell the requests apart by code
     * alone.
     */
    private const val CAMERA_REQUEST_CODE = 100
    private const val READ_MEDIA_IMAGES_REQUEST_CODE = 101

    fun isCameraPermissionGranted(context: Context): Boolean =
        isGranted(context, Manifest.permission.CAMERA)

    /**
     * The answer arrives later, in the activity's permission result callback, under
     * CAMERA_REQUEST_CODE.
     */
    fun requestCameraPermission(activity: Activity) =
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST_CODE)

    fun isReadMediaImagePermissionGranted(context: Context): Boolean =
        isGranted(context, Manifest.permission.READ_MEDIA_IMAGES)

    fun requestReadMediaImagePermission(activity: Activity) =
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES),
            READ_MEDIA_IMAGES_REQUEST_CODE
        )

    /**
     * Calls onResult with the camera permission's state, only for the camera's own request.
     */
    fun onMaybeCameraPermissionResult(context: Context, requestCode: Int, onResult: (Boolean) -> Unit) {
        // Reads the permission's current state rather than the result arrays, so a grant made
        // earlier also counts as true.
        if (requestCode == CAMERA_REQUEST_CODE) {
            onResult(isCameraPermissionGranted(context))
        }
    }

    /**
     * Calls onResult with the gallery permission's state, only for the gallery's own request.
     */
    fun onMaybeReadMediaImagePermissionResult(context: Context, requestCode: Int, onResult: (Boolean) -> Unit) {
        if (requestCode == READ_MEDIA_IMAGES_REQUEST_CODE) {
            onResult(isReadMediaImagePermissionGranted(context))
        }
    }

    /**
     * Explains a refused permission and offers the app's system settings, where it can be granted.
     */
    fun showPermissionNotGrantedAlert(context: Context, message: String) {
        // There is no negative button; the dialog is left by back or by a tap outside it.
        AlertDialog.Builder(context)
            .setTitle(R.string.permission_title_alert)
            .setMessage(message)
            .setPositiveButton(R.string.open_settings_permission) { dialog, _ ->
                context.startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.packageName, null)
                    )
                )
                // Closed after Settings is started, so it is not still showing when the user
                // returns.
                dialog.dismiss()
            }
            .show()
    }

    private fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
