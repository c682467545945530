/*
 * Sets up the dependency injection components when the application process starts.
 */
package com.dalnovex.ridit

import android.app.Application

import com.dalnovex.ridit.injection.Injector

class RiditApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Injector.initializeComponents(this)
    }
}
