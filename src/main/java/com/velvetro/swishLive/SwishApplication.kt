package com.velvetro.swishLive

import android.app.Application
import android.content.Context
import authorization.SdkContext
import com.facebook.FacebookSdk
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
        // Facebook's SDK calls https://graph.<domain>: the setting swishlive.facebook points it at this machine before
        // its start-up requests; its app id and client token come from the manifest.
        (System.getProperty("swishlive.facebook") ?: System.getenv("SWISHLIVE_FACEBOOK"))?.let(FacebookSdk::setFacebookDomain)
        FacebookSdk.sdkInitialize(this)
        // Auto-init is off in the manifest; this only marks the SDK ready for the set-up's Graph requests.
        FacebookSdk.fullyInitialize()
    }

    companion object {
        lateinit var instance: SwishApplication

        @JvmStatic
        fun appContext(): Context = instance.applicationContext

        /** [appContext] under the name the YouTube channel check calls. */
        fun getAppContext(): Context = appContext()
    }
}
