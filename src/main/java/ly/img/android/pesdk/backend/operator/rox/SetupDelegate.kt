/*
 * A property delegate whose value starts as the shared CallHolder instance and which adds itself
 * to the operation's setupBlocks on creation; reads cast the stored value to T without checking
 * it.
 */
package ly.img.android.pesdk.backend.operator.rox

import kotlin.reflect.KProperty

class SetupDelegate<T : Any>(val operation: AdapterBase, val initializer: () -> T) {
    var value: Any? = CallHolder.ourInstance

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>) =
        value as T

    @Suppress("UNCHECKED_CAST")
    override fun toString() = (value as T).toString()

    init {
        operation.setupBlocks.add(this)
    }
}
