/*
 * Holds the single app-wide Dagger component. initializeComponents must run before anything reads
 * applicationComponent, or the lateinit access throws UninitializedPropertyAccessException.
 */
package com.dalnovex.ridit.injection

import android.app.Application
import com.dalnovex.ridit.injection.component.ApplicationComponent
import com.dalnovex.ridit.injection.component.DaggerApplicationComponent
import com.dalnovex.ridit.injection.module.AppModule

object Injector {
    lateinit var applicationComponent: ApplicationComponent

    fun initializeComponents(application: Application) {
        applicationComponent =
            DaggerApplicationComponent.builder()
                .appModule(AppModule(application))
                .build()
    }
}
