/*
 * Suppressing the visibility checks lets this file reach kotlin-reflect's internal KTypeImpl and
 * KotlinReflectionInternalError. invoke resolves one type argument on demand from the Java type of
 * the KType it belongs to. It touches the shared parameterizedTypes list only for a parameterized
 * type, so its Lazy computes that list once however many arguments are queried.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package reflection

import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError

/**
 * The Java type of argument [index] of [type], as kotlin-reflect computes it for a type argument:
 * the component of an array, the argument of a parameterized type (the bound of a wildcard), or
 * Any for a raw class.
 */
internal class ArgumentJavaType(
    val type: KTypeImpl,
    val index: Int,
    val parameterizedTypes: Lazy<List<Type>>,
) : () -> Type {
    override fun invoke(): Type {
        val javaType = type.javaType
        // For Array<String>, the Java class String[] yields String, while a plain class such as
        // String has no arguments to read and yields Object.
        return when (javaType) {
            is Class<*> -> if (javaType.isArray) javaType.componentType else Any::class.java
            is GenericArrayType -> {
                // A generic array such as T[] has exactly one argument, so any index other than 0
                // is an internal error.
                if (index != 0) throw KotlinReflectionInternalError("Array type has been queried for a non-0th argument: $type")
                javaType.genericComponentType
            }
            is ParameterizedType -> {
                // When a wildcard has a lower bound, that bound wins: ? super Integer gives
                // Integer, and ? extends Number falls back to Number.
                val argument = parameterizedTypes.value[index]
                // In Foo<out Bar> the Java type of the argument is Bar, not "? extends Bar".
                if (argument !is WildcardType) argument
                else argument.lowerBounds.firstOrNull() ?: argument.upperBounds.first()
            }
            else -> throw KotlinReflectionInternalError("Non-generic type has been queried for arguments: $type")
        }
    }
}
