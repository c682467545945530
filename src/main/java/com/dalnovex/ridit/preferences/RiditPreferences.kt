/*
 * Keeps onboarding state, the reader's colours and font size, and the subscription in one
 * SharedPreferences file. Enums are stored as their constant names and read back with a fixed
 * default. Every getter reads the file again and the class caches nothing. Every setter commits
 * with apply(), so later getters see the new value at once while the disk write happens later.
 * Injection in init has to finish before any property is read.
 */
package com.dalnovex.ridit.preferences

import android.content.SharedPreferences
import com.dalnovex.ridit.injection.Injector
import com.dalnovex.ridit.injection.module.AppModule
import com.dalnovex.ridit.model.Subscription
import com.dalnovex.ridit.ui.model.DyslexiaBackgroundColor
import com.dalnovex.ridit.ui.model.DyslexiaFontColor
import com.dalnovex.ridit.ui.model.DyslexiaFontStyle
import javax.inject.Inject
import javax.inject.Named

/**
 * The app's stored choices. AppModule builds it with no arguments, so it injects its own
 * SharedPreferences from the application component.
 */
class RiditPreferences {

    /**
     * Reading any property before injection has filled this throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    @field:Named(AppModule.RIDIT_PREFERENCES_FILE_NAME)
    lateinit var sharedPreferences: SharedPreferences

    init {
        // This runs on construction, so each new instance fills sharedPreferences before any
        // caller can reach a getter.
        Injector.applicationComponent.inject(this)
    }

    var onboardingFinish: Boolean
        get() = sharedPreferences.getBoolean(ONBOARDING_FINISHED, false)
        set(value) = sharedPreferences.edit().putBoolean(ONBOARDING_FINISHED, value).apply()

    var backgroundColor: DyslexiaBackgroundColor
        get() = read(BACKGROUND_COLOR, DyslexiaBackgroundColor.WHITE)
        set(value) = write(BACKGROUND_COLOR, value)

    var fontColor: DyslexiaFontColor
        get() = read(FONT_COLOR, DyslexiaFontColor.BLACK)
        set(value) = write(FONT_COLOR, value)

    var fontStyle: DyslexiaFontStyle
        get() = read(FONT_STYLE, DyslexiaFontStyle.MEDIUM)
        set(value) = write(FONT_STYLE, value)

    fun isOnboardingFinished(): Boolean = onboardingFinish

    fun getSubscription(): Subscription = read(SUBSCRIPTION, Subscription.UNKNOWN)

    fun setSubscription(subscription: Subscription) = write(SUBSCRIPTION, subscription)

    /**
     * A missing key gives null and so the default. A stored name that matches no constant also
     * falls to the default. For example, "LARGE" reads as DyslexiaFontStyle.LARGE, but "HUGE"
     * reads as MEDIUM.
     */
    private inline fun <reified T : Enum<T>> read(key: String, default: T): T =
        sharedPreferences.getString(key, null)
            ?.let { name -> enumValues<T>().firstOrNull { it.name == name } }
            ?: default

    /**
     * Only value.name is stored, so renaming an enum constant makes earlier saved values read as
     * the default.
     */
    private fun write(key: String, value: Enum<*>) =
        sharedPreferences.edit().putString(key, value.name).apply()

    /**
     * Changing any of these strings leaves existing saved values unreachable, and readers then
     * fall back to their defaults.
     */
    private companion object {
        const val ONBOARDING_FINISHED = "onboarding_finished"
        const val BACKGROUND_COLOR = "background_color"
        const val FONT_COLOR = "font_color"
        const val FONT_STYLE = "font_style"
        const val SUBSCRIPTION = "subscription"
    }
}
