/*
 * Wraps Class.getComponentType as a one-argument function object, kept as one shared instance for
 * callers that expect a OneArgFunction.
 */
package app.reflect.types

import app.live.functions.OneArgFunction
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ComponentTypeRef(arity: Int, owner: Class<*>?, name: String?, signature: String?, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), OneArgFunction {
    companion object {
        @JvmField
        val componentType: ComponentTypeRef = ComponentTypeRef(
            1, Class::class.java, "getComponentType",
            "getComponentType()Ljava/lang/Class;", 0
        )
    }

    override fun invoke(p: Any?): Any? {
        // The argument must be a Class, or the cast throws; a non-array class yields null.
        return (p as Class<*>).componentType
    }
}
