// Replacement for ML Kit's InputImage (com.google.mlkit:vision-common): holds the bytes of an
// image file, read through the content resolver.
package com.google.mlkit.vision.common

import android.content.Context
import android.net.Uri
import java.io.IOException

class InputImage private constructor(val bytes: ByteArray) {
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun fromFilePath(context: Context, imageUri: Uri): InputImage {
            val stream = context.contentResolver.openInputStream(imageUri)
                ?: throw IOException("cannot open $imageUri")
            return InputImage(stream.use { it.readBytes() })
        }
    }
}
