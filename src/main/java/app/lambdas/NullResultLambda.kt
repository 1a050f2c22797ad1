/*
 * Supplies a shared zero-argument function object, INSTANCE, for callers needing a function
 * producing null.
 */
package app.lambdas

import kotlin.jvm.internal.Lambda

/** Function that always returns null. */
class NullResultLambda(arity: Int) : Lambda<Any?>(arity), () -> Any? {
    override fun invoke(): Any? = null
    companion object { @JvmField val INSTANCE = NullResultLambda(0) }
}
