// Replacement for ML Kit's latin TextRecognizerOptions: the one set of options the app asks for.
package com.google.mlkit.vision.text.latin

class TextRecognizerOptions private constructor() {
    companion object {
        @JvmField
        val DEFAULT_OPTIONS = TextRecognizerOptions()
    }
}
