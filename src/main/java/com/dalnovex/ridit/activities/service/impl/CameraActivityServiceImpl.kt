package com.dalnovex.ridit.activities.service.impl

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.dalnovex.ridit.R
import com.dalnovex.ridit.activities.contract.TakePictureWithUriReturnContract
import com.dalnovex.ridit.activities.service.CameraActivityService
import com.dalnovex.ridit.util.PermissionUtil
import java.io.File
import java.io.IOException

/**
 * An implementation of a [CameraActivityService] that provides functionality to start a [TakePictureWithUriReturnContract]
 * intent, a [ActivityResultContracts.GetContent] intent, and process its result with ML.
 */
class CameraActivityServiceImpl : CameraActivityService {

    // ActivityResultLauncher used with TakePictureWithUriReturnContract.
    private var cameraResultLauncher: ActivityResultLauncher<Uri>? = null

    // ActivityResultLauncher used with ActivityResultContracts.GetContent.
    private var galleryResultLauncher: ActivityResultLauncher<String>? = null

    // ActivityResultLauncher used with CropImageContract.
    private var cropResultLauncher: ActivityResultLauncher<CropImageContractOptions>? = null

    // The ML recognizer used to process the image.
    private val recognizer: TextRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

    // The ComponentActivity passed to start/process an image to.
    private lateinit var componentActivity: ComponentActivity

    // The method that must be called when an image has been captured and processed with ML.
    private lateinit var onProcessImageSuccess: (String) -> Unit

    // The method that must be called when there is a problem with an image capture or its processing.
    private lateinit var onProcessImageFailure: () -> Unit

    /**
     * Result launchers should be registered before the activity is started, so this belongs in the
     * activity's early setup, such as onCreate.
     */
    override fun initWithActivity(componentActivity: ComponentActivity) {
        this.componentActivity = componentActivity
        registerTakePictureForResult()
    }

    private fun registerTakePictureForResult() {
        cameraResultLauncher =
            componentActivity.registerForActivityResult(
                TakePictureWithUriReturnContract()
            ) { (success, imageUri) ->
                if (success) {
                    // A cancelled or failed capture does nothing, so neither callback runs in that
                    // case.
                    cropResultLauncher?.launch(
                        CropImageContractOptions(
                            uri = imageUri,
                            cropImageOptions = CropImageOptions()
                        )
                    )
                }
            }

        // GetContent returns a null Uri when the user backs out, and that null is passed on to the
        // cropper as it is.
        galleryResultLauncher =
            componentActivity.registerForActivityResult(
                ActivityResultContracts.GetContent()
            ) { imageUri ->
                cropResultLauncher?.launch(
                    CropImageContractOptions(
                        uri = imageUri,
                        cropImageOptions = CropImageOptions(
                            imageSourceIncludeGallery = true,
                            imageSourceIncludeCamera = false
                        )
                    )
                )
            }

        // Camera and gallery both end here, so ML text recognition only ever sees the cropped
        // image.
        cropResultLauncher =
            componentActivity.registerForActivityResult(CropImageContract()) { result ->
                if (result.isSuccessful) {
                    try {
                        // A successful crop with no uriContent ends silently without calling
                        // either callback.
                        result.uriContent?.let {
                            val image =
                                InputImage.fromFilePath(componentActivity, it)
                            processImage(image)
                        }
                    } catch (e: IOException) {
                        Log.d(
                            "RiditLog",
                            "Cannot load input from the camera: $e"
                        )
                        onProcessImageFailure.invoke()
                    }
                }
            }
    }

    private fun processImage(image: InputImage) {
        recognizer.process(image)
            .addOnSuccessListener { visionText ->
                if (visionText.text.isNullOrEmpty()) {
                    onProcessImageFailure.invoke()
                } else {
                    onProcessImageSuccess.invoke(visionText.text)
                }
            }
            .addOnFailureListener {
                onProcessImageFailure.invoke()
            }
    }

    /**
     * Starts a camera intent. It needs a [ComponentActivity] passed first.
     * @param onProcessImageFailure: A callback that will be called when there is an error on the
     *                               ML capture or processing.
     * @param onProcessImageSuccess: A callback that will be called when the ML
     *                               capture and processing is completed.
     */
    override fun startCameraIntent(
        onProcessImageFailure: () -> Unit,
        onProcessImageSuccess: (String) -> Unit
    ) {
        // Callbacks are stored before the permission check, so onRequestPermissionResult can reuse
        // them after the user grants access.
        checkComponentActivityNotNull()

        this.onProcessImageSuccess = onProcessImageSuccess
        this.onProcessImageFailure = onProcessImageFailure

        if (PermissionUtil.isCameraPermissionGranted(componentActivity)) {
            // The Uri is a fixed file path, so each capture overwrites the previous temporary
            // photo.
            cameraResultLauncher?.launch(initTempUri())
        } else {
            PermissionUtil.requestCameraPermission(componentActivity)
        }
    }

    /**
     * Starts a gallery intent. It needs a [ComponentActivity] passed first.
     * @param onProcessImageFailure: A callback that will be called when there is an error on the ML capture or
     *                               processing.
     * @param onProcessImageSuccess: A callback that will be called when the ML capture and processing is completed.
     */
    override fun startGalleryIntent(
        onProcessImageFailure: () -> Unit,
        onProcessImageSuccess: (String) -> Unit
    ) {
        checkComponentActivityNotNull()

        this.onProcessImageSuccess = onProcessImageSuccess
        this.onProcessImageFailure = onProcessImageFailure

        if (PermissionUtil.isReadMediaImagePermissionGranted(componentActivity)) {
            galleryResultLauncher?.launch("image/*")
        } else {
            PermissionUtil.requestReadMediaImagePermission(componentActivity)
        }
    }

    /**
     * Determines whether a permission was granted or not based on the result of the user prompt.
     * @param context: The context used to show a dialog about the permission result.
     * @param requestCode: The request code returned by the system.
     */
    override fun onRequestPermissionResult(context: Context, requestCode: Int) {
        // Both handlers run for every request code; each one acts only on its own request code.
        PermissionUtil.onMaybeCameraPermissionResult(context, requestCode) { cameraPermissionGranted ->
            if (cameraPermissionGranted) {
                // Reusing the stored callbacks restarts the flow that triggered the permission
                // prompt. If no start method ran first, reading them throws.
                startCameraIntent(
                    onProcessImageFailure = onProcessImageFailure,
                    onProcessImageSuccess = onProcessImageSuccess
                )
            } else {
                val message = context.getString(R.string.camera_permission_denied)
                PermissionUtil.showPermissionNotGrantedAlert(context, message)
            }
        }

        PermissionUtil.onMaybeReadMediaImagePermissionResult(context, requestCode) { readMediaImageGranted ->
            if (readMediaImageGranted) {
                startGalleryIntent(
                    onProcessImageFailure = onProcessImageFailure,
                    onProcessImageSuccess = onProcessImageSuccess
                )
            } else {
                val message = context.getString(R.string.gallery_permission_denied)
                PermissionUtil.showPermissionNotGrantedAlert(context, message)
            }
        }
    }

    private fun initTempUri(): Uri {
        checkComponentActivityNotNull()

        val imagesFolder = File(
            componentActivity.applicationContext.filesDir,
            componentActivity.getString(R.string.temp_images_dir)
        )
        // mkdir may fail when the folder already exists, and its result is ignored.
        imagesFolder.mkdir()
        val file = File(imagesFolder, componentActivity.getString(R.string.temp_image))
        // The authority string must match the FileProvider authority declared for the app, and the
        // folder must be one that the provider exposes. Otherwise getUriForFile throws.
        return FileProvider.getUriForFile(
            componentActivity.applicationContext,
            componentActivity.getString(R.string.authorities),
            file
        )
    }

    private fun checkComponentActivityNotNull() {
        // This throws the same exception as a plain lateinit read, but it fails before any
        // callback is stored or any permission is requested.
        if (!this::componentActivity.isInitialized) {
            throw UninitializedPropertyAccessException(
                "lateinit property componentActivity has not been initialized"
            )
        }
    }
}
