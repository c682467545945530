package com.dalnovex.ridit

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dalnovex.ridit.activities.MainActivity
import com.dalnovex.ridit.preferences.RiditPreferences
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** What the tests share: the app's context, its preferences, and a start of MainActivity. */
object AppTestSupport {
    val context: Context get() = ApplicationProvider.getApplicationContext()

    /** The preferences as the app's own graph builds them. */
    fun preferences() = RiditPreferences()

    /**
     * Starts MainActivity offline, so tracking keeps its events instead of sending them.
     */
    fun launch(): ActivityScenario<MainActivity> {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED
            )
        )
        return ActivityScenario.launch(MainActivity::class.java)
    }
}
