package com.dalnovex.ridit.activities.service

import android.content.Context
import androidx.activity.ComponentActivity

/**
 * An interface that provides functionality to process an image from the camera or a picked image.
 */
interface CameraActivityService {
    /**
     * Must be called first, because every other method depends on the activity passed in here.
     */
    fun initWithActivity(componentActivity: ComponentActivity)
    fun startCameraIntent(onProcessImageFailure: () -> Unit, onProcessImageSuccess: (String) -> Unit)
    fun startGalleryIntent(onProcessImageFailure: () -> Unit, onProcessImageSuccess: (String) -> Unit)
    /**
     * Meant to be forwarded from the activity's permission callback, so an approved request
     * resumes the flow the user started.
     */
    fun onRequestPermissionResult(context: Context, requestCode: Int)
}
