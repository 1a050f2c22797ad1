/*
 * Exposes ViewFinder.typeToString as one shared one-argument function object, so it can be passed
 * where a OneArgFunction is expected.
 */
package app.reflect.types

import app.live.functions.OneArgFunction
import java.lang.reflect.Type
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TypeToStringRef(arity: Int, owner: Class<*>?, name: String?, signature: String?, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), OneArgFunction {
    companion object {
        @JvmField
        val typeToString: TypeToStringRef = TypeToStringRef(
            1, ViewFinder::class.java, "typeToString",
            "typeToString(Ljava/lang/reflect/Type;)Ljava/lang/String;", 1
        )
    }

    /**
     * A null or non-Type argument fails the cast and throws before typeToString runs.
     */
    override fun invoke(p: Any?): Any {
        return ViewFinder.typeToString(p as Type)
    }
}
