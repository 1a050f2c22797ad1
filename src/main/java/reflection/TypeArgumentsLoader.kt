/*
 * Suppressing visibility checks opens kotlin-reflect internals, and invoke reads the whole
 * argument list of the KType's Java type in one call, ordered by argument position.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package reflection

import java.lang.reflect.Type
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt

/**
 * The Java types of the arguments of [type]'s Java type, as kotlin-reflect reads them once for all
 * the arguments of a KTypeImpl; kind is the branch (0: the only one).
 */
internal class TypeArgumentsLoader(val type: KTypeImpl, val kind: Int) : () -> List<Type> {
    /**
     * !! throws NullPointerException when the type has no Java type.
     */
    override fun invoke(): List<Type> = ReflectClassUtilKt.getParameterizedTypeArguments(type.javaType!!)
}
