/*
 * Supplies Android-level bindings from the Application given at construction: the Application, a
 * Context, a named private SharedPreferences file and one shared RiditPreferences.
 */
package com.dalnovex.ridit.injection.module

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.dalnovex.ridit.preferences.RiditPreferences
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

@Module
class AppModule(
    private val application: Application
) {

    @Provides
    fun application(): Application {
        return application
    }

    /**
     * Unscoped, so each request reads baseContext again; other modules build their services from
     * this Context.
     */
    @Provides
    fun context(): Context {
        return application.baseContext
    }

    @Provides
    @Singleton
    @Named(RIDIT_PREFERENCES_FILE_NAME)
    fun riditSharedPreferences(): SharedPreferences {
        return application.getSharedPreferences(RIDIT_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)
    }

    @Provides
    @Singleton
    fun riditPreferences(): RiditPreferences {
        return RiditPreferences()
    }

    companion object {
        const val RIDIT_PREFERENCES_FILE_NAME = "ridit_preferences"
    }
}
