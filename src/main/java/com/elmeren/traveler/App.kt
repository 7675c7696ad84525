/*
 * onCreate stores the Application as context before anything else, opens the ObjectBox store and
 * starts Koin with the VOD module. Every accessor returns that same context. Because context is
 * lateinit, reading any accessor before onCreate throws UninitializedPropertyAccessException.
 */
package com.elmeren.traveler

import android.app.Application
import android.content.Context
import app.core.ObjectBoxStore
import app.network.vodModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin


/**
 * The Application class: holds the application context under the accessors the callers use and
 * opens the ObjectBox store.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        // Opened before Koin starts, because the ContentRepository constructor requires an open
        // store.
        ObjectBoxStore.initObjectBox(this)
        // The view models of the browse and search screens; stopped first because the test host
        // creates an Application per test in one process.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(vodModule)
        }
    }

    /** Static holder of the same context, read by the Java callers. */
    object AppContextHolder {
        @JvmStatic
        fun getInstance(): Context = context

        @JvmStatic
        fun getContext(): Context = context
    }

    companion object {
        /** Public static field `App.context` for Java; Kotlin reads it as a property. */
        @get:JvmName("contextProperty")
        lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context

        @JvmStatic
        fun get(): Context = context

        @JvmStatic
        fun getAppContext(): Context = context

        @JvmStatic
        fun getInstance(): Context = context
    }
}
