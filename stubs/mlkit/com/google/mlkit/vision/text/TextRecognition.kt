// Replacement for ML Kit text recognition (com.google.mlkit:text-recognition), whose recogniser
// needs Android's native code: this one hands the image to Debian's tesseract.
package com.google.mlkit.vision.text

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Holds only the full text, whereas ML Kit's Text also gives blocks, lines and elements.
 */
class Text(val text: String)

interface TextRecognizer {
    fun process(image: InputImage): Task<Text>
}

object TextRecognition {
    @JvmStatic
    fun getClient(options: TextRecognizerOptions): TextRecognizer = TesseractTextRecognizer
}

/** Recognises off the main thread; the task fails when tesseract cannot read the image. */
private object TesseractTextRecognizer : TextRecognizer {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "text-recognition").apply { isDaemon = true } }

    override fun process(image: InputImage): Task<Text> = Tasks.call(executor) {
        val file = File.createTempFile("recognition", ".img")
        try {
            file.writeBytes(image.bytes)
            val process = ProcessBuilder("tesseract", file.path, "stdout").redirectError(ProcessBuilder.Redirect.DISCARD).start()
            val output = process.inputStream.bufferedReader().readText()
            if (process.waitFor() != 0) throw IOException("tesseract could not read the image")
            Text(output.trim())
        } finally {
            file.delete()
        }
    }
}
