// Stand-in for the img.ly editor SDK's viewport state key (not served by any registry).
package app.gl

import kotlin.reflect.KProperty

/** The owner and property under which the active viewport of each GL context is stored. */
class ViewportStateHolder {
    var currentViewport: GlViewport? = null

    companion object {
        /**
         * Exposes the KProperty reference of currentViewport as a Java field, for code that needs
         * the property object rather than its value.
         */
        @JvmField
        val delegates: Array<KProperty<*>> = arrayOf(ViewportStateHolder::currentViewport)
    }
}
