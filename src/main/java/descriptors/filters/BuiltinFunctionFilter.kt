/*
 * A predicate, shared as INSTANCE, that accepts a callable only when it is a FunctionDescriptor
 * whose computed JVM signature is in the erased-value-parameter signature set.
 * ParameterKindClassifier passes it to firstOverridden to find a matching overridden function.
 */
package descriptors.filters

import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.SpecialGenericSignatures
import kotlin.reflect.jvm.internal.impl.load.kotlin.MethodSignatureMappingKt

class BuiltinFunctionFilter(arity: Int) : Lambda<Boolean>(arity), (CallableMemberDescriptor) -> Boolean {
    override fun invoke(descriptor: CallableMemberDescriptor): Boolean =
        descriptor is FunctionDescriptor && MethodSignatureMappingKt.computeJvmSignature(descriptor) in (SpecialGenericSignatures.Companion as SpecialGenericSignatures.Companion).getERASED_VALUE_PARAMETERS_SIGNATURES()

    companion object {
        @JvmField
        val INSTANCE: BuiltinFunctionFilter = BuiltinFunctionFilter(1)
    }
}
