package com.velvetro.swishLive

import android.app.Application
import android.content.Context
import authorization.SdkContext
import timber.log.Timber

/**
 * The application: keeps itself reachable for the code that has no context at hand (the editor SDK's
 * SdkContext too), and sends the app's log (logging.Log2) to the Android log.
 */
class SwishApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // The editor SDK (the clips' montage) reads its context from here; no licence is loaded (none exists).
        SdkContext.context = this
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
