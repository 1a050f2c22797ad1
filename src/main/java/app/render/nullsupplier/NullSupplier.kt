/*
 * Returns null on every call, and NULL_SUPPLIER is the shared zero-arity instance.
 */
package app.render.nullsupplier

import kotlin.jvm.internal.Lambda

class NullSupplier(arity: Int) : Lambda<Any?>(arity), () -> Any? {

    override fun invoke(): Any? = null

    companion object {
        @JvmField val NULL_SUPPLIER = NullSupplier(0)
    }
}
