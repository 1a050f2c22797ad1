// Stand-in for the img.ly editor SDK's saver GL object delegate (not served by any registry).
package app.state.saver

import ly.img.android.pesdk.backend.operator.rox.saver.AbstractRoxSaver
import kotlin.reflect.KProperty

/**
 * A GL object of a saver, built on first use and built again after the GL context was lost.
 */
class SetupInitDelegate<T : Any>(saver: AbstractRoxSaver, private val initializer: () -> T) {
    /**
     * Null until the first read and again after reset. A T is never null, so null always means the
     * object is not built.
     */
    private var value: T? = null

    init {
        // Adds itself to the saver's glObjects, so the saver holds every delegate it owns.
        saver.glObjects.add(this)
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T =
        value ?: initializer().also { value = it }

    /**
     * The next getValue runs the initializer again and keeps the new object.
     */
    fun reset() {
        value = null
    }
}
