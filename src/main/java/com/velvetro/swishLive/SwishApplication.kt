/*
 * Sets up process-wide state in onCreate before any screen runs: the static instance, the editor
 * SDK's context and tools, logging and the Facebook SDK. It then registers a lifecycle callback
 * that keeps the resumed activity in currentActivity.
 */
package com.velvetro.swishLive

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import authorization.SdkContext
import com.facebook.FacebookSdk
import timber.log.Timber
import ui.tools.MainMenuToolRegistration
import ui.tools.VideoCompositionToolRegistration
import ui.tools.VideoTrimToolRegistration

/**
 * The application: keeps itself reachable for the code that has no context at hand (the editor SDK's
 * SdkContext too), and sends the app's log (logging.Log2) to the Android log.
 */
class SwishApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first, so everything after it can call appContext. Because instance is lateinit,
        // calling appContext before onCreate throws.
        instance = this
        // The editor SDK (the clips' montage) reads its context from here; no licence is loaded (none exists).
        SdkContext.context = this
        // Its tools register themselves once their registration is read.
        MainMenuToolRegistration.DEFAULT_VALUE + VideoCompositionToolRegistration.DEFAULT_VALUE + VideoTrimToolRegistration.DEFAULT_VALUE
        // The debug tree writes every Timber log to Logcat, and it is planted in every build
        // because nothing here checks the build type.
        Timber.plant(Timber.DebugTree())
        // Facebook's SDK calls https://graph.<domain>: the setting swishlive.facebook points it at this machine before
        // its start-up requests; its app id and client token come from the manifest.
        (System.getProperty("swishlive.facebook") ?: System.getenv("SWISHLIVE_FACEBOOK"))?.let(FacebookSdk::setFacebookDomain)
        FacebookSdk.sdkInitialize(this)
        // Auto-init is off in the manifest; this only marks the SDK ready for the set-up's Graph requests.
        FacebookSdk.fullyInitialize()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) { currentActivity = activity }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            // Cleared only when the destroyed activity is the one stored: if A and then B resume,
            // destroying A leaves B in place.
            override fun onActivityDestroyed(activity: Activity) { if (currentActivity === activity) currentActivity = null }
        })
    }

    /** The activity shown now (the last resumed), for the screens that move on without a view at hand. */
    var currentActivity: Activity? = null
        /**
         * Only the lifecycle callback above writes it, so it is null before the first resume and
         * after the stored activity is destroyed.
         */
        private set

    companion object {
        lateinit var instance: SwishApplication

        @JvmStatic
        fun appContext(): Context = instance.applicationContext

        /** [appContext] under the name the YouTube channel check calls. */
        fun getAppContext(): Context = appContext()
    }
}
