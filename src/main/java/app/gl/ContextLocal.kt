// Stand-in for the img.ly editor SDK's per-GL-context value (not served by any registry).
package app.gl

import app.live.functions.NoArgFunction
import app.render.GlThread
import java.util.concurrent.locks.ReentrantLock
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLContext
import kotlin.reflect.KProperty

/**
 * One value per EGL context, built by [factory] on first read in that context. A GL thread drops
 * its context's entry from [contexts] when it releases the context.
 */
class ContextLocal<T>(private val factory: NoArgFunction) {
    /**
     * Guards every read and write of contexts made here. It is public, so code outside the class
     * can hold it while changing the map.
     */
    @JvmField
    val lock = ReentrantLock()

    /**
     * A key mapped to null still counts as built, because getValue tests containsKey and not the
     * stored value.
     */
    @JvmField
    val contexts = HashMap<EGLContext, T?>()

    /**
     * A thread with no current context gets EGL's no-context value, so all such threads share one
     * entry.
     */
    private fun currentContext(): EGLContext = (EGLContext.getEGL() as EGL10).eglGetCurrentContext()

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val context = currentContext()
        lock.lock()
        try {
            // The check is containsKey rather than a null test, so a factory that returns null
            // runs only once per context.
            if (!contexts.containsKey(context)) {
                // The factory runs under the lock, so two threads on one context can't both build
                // a value. Only a GlThread registers this delegate, so it can drop the entry when
                // it releases the context.
                contexts[context] = factory.invoke() as T?
                (Thread.currentThread() as? GlThread)?.eglContexts?.add(this)
            }
            // This cast is unchecked: a null stored for a non-null T reaches the caller as null.
            return contexts[context] as T
        } finally {
            lock.unlock()
        }
    }

    /** Stores [value] for the current context. */
    fun setValue(thisRef: Any?, value: T?, property: KProperty<*>) {
        val context = currentContext()
        lock.lock()
        try {
            // Setting counts as built. A later getValue in this context returns this value and
            // never calls the factory.
            contexts[context] = value
        } finally {
            lock.unlock()
        }
    }

    /** Java form of [getValue]. */
    fun get(thisRef: Any?, property: KProperty<*>): T = getValue(thisRef, property)

    /** Java form of [setValue]. */
    fun set(thisRef: Any?, value: T?, property: KProperty<*>) = setValue(thisRef, value, property)

    // w5-rox-render:
    /** Delegate form of [setValue], so a `var` can be backed by one value per context. */
    @JvmName("setDelegatedValue")
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) = setValue(thisRef, value, property)
}
