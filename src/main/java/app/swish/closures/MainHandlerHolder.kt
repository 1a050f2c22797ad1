/*
 * Hands out a new Handler bound to the main thread's Looper each time the shared INSTANCE is
 * invoked.
 */
package app.swish.closures

import android.os.Handler
import android.os.Looper
import app.live.functions.NoArgFunction
import kotlin.jvm.internal.Lambda

class MainHandlerHolder(arity: Int) : Lambda<Any?>(arity), NoArgFunction {

    override fun invoke(): Any? {
        return Handler(Looper.getMainLooper())
    }

    companion object {
        @JvmField
        val INSTANCE = MainHandlerHolder(0)
    }
}
