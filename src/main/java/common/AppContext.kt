/*
 * Hands out the application context from SwishApplication to code that has no screen. Both methods
 * return it, and JvmStatic lets Java call them on the class.
 */
package common

import android.content.Context
import com.velvetro.swishLive.SwishApplication

/**
 * The application context, for code that runs outside a screen or needs the app-wide preferences.
 */
object AppContext {
    @JvmStatic
    fun get(): Context = SwishApplication.appContext()

    /** The same context, under the name the teams settings' listeners use. */
    @JvmStatic
    fun getContext(): Context = get()
}
