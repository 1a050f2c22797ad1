package app.lambdas

import kotlin.jvm.internal.Lambda
import app.live.functions.NoArgFunction

/** Function that always returns null. */
class NullResultLambda(arity: Int) : Lambda<Any?>(arity), NoArgFunction<Any?> {
    override fun invoke(): Any? = null
    companion object { @JvmField val INSTANCE = NullResultLambda(0) }
}
