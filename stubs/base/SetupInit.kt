// Stand-in for the img.ly editor SDK's GL setup delegate of layers (not served by any registry).
package base

import kotlin.reflect.KProperty

/** A GL object of a layer, built by [initializer] on first use (which happens on the GL thread). */
class SetupInit<T>(owner: Any, initializer: () -> T) {
    private val value = lazy(initializer)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value.value
}
