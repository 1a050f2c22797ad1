package com.velvetro.swishLive

import android.app.Application
import android.content.Context

/**
 * The application: keeps itself reachable for the code that has no context at hand.
 */
class SwishApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: SwishApplication

        @JvmStatic
        fun appContext(): Context = instance.applicationContext
    }
}
