/*
 * A three-argument function, shared as INSTANCE, that ignores its arguments and always returns
 * null.
 */
package selects

import kotlin.jvm.internal.Lambda

class ReturnNullFunction(arity: Int) : Lambda<Any?>(arity), (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = null

    companion object {
        @JvmField
        val INSTANCE: ReturnNullFunction = ReturnNullFunction(3)
    }
}
