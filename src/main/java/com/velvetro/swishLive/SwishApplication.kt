package com.velvetro.swishLive

import android.app.Application
import android.content.Context
import timber.log.Timber

/**
 * The application: keeps itself reachable for the code that has no context at hand, and sends the
 * app's log (logging.Log2) to the Android log.
 */
class SwishApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        Timber.plant(Timber.DebugTree())
    }

    companion object {
        lateinit var instance: SwishApplication

        @JvmStatic
        fun appContext(): Context = instance.applicationContext

        /** [appContext] under the name the YouTube channel check calls. */
        fun getAppContext(): Context = appContext()
    }
}
