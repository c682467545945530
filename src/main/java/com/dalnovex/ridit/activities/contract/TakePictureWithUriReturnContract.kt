package com.dalnovex.ridit.activities.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

/**
 * This is a wrapper around the ACTION_IMAGE_CAPTURE intent that returns whether the capture was successful
 * together with the Uri of the captured photo.
 */
class TakePictureWithUriReturnContract : ActivityResultContract<Uri, Pair<Boolean, Uri>>() {

    // Null in a contract that was created again with its activity while the camera was open.
    private var imageUri: Uri? = null

    override fun createIntent(context: Context, input: Uri): Intent {
        // The Uri is remembered because the capture Intent carries the photo in EXTRA_OUTPUT and
        // the result Intent is not used, so parseResult reports this Uri.
        imageUri = input
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, input)
    }

    /**
     * Without a remembered Uri the capture counts as unsuccessful, as the photo's Uri is unknown.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Pair<Boolean, Uri> {
        return Pair(resultCode == Activity.RESULT_OK && imageUri != null, imageUri ?: Uri.EMPTY)
    }

    /**
     * Returning null means the capture Intent is always launched; there is no shortcut result.
     */
    override fun getSynchronousResult(context: Context, input: Uri): SynchronousResult<Pair<Boolean, Uri>>? {
        return null
    }
}
