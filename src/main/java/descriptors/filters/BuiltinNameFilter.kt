/*
 * A predicate, shared as INSTANCE, that tests a callable's computed JVM signature against the
 * erased-value-parameter signature set. Unlike BuiltinFunctionFilter, it computes the signature
 * without first checking that the descriptor is a FunctionDescriptor.
 */
package descriptors.filters

import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.SpecialGenericSignatures
import kotlin.reflect.jvm.internal.impl.load.kotlin.MethodSignatureMappingKt

class BuiltinNameFilter(arity: Int) : Lambda<Boolean>(arity), (CallableMemberDescriptor) -> Boolean {
    /**
     * True when the JVM signature is in ERASED_VALUE_PARAMETERS_SIGNATURES, for any descriptor kind.
     */
    override fun invoke(descriptor: CallableMemberDescriptor): Boolean = MethodSignatureMappingKt.computeJvmSignature(descriptor) in (SpecialGenericSignatures.Companion as SpecialGenericSignatures.Companion).getERASED_VALUE_PARAMETERS_SIGNATURES()

    companion object {
        @JvmField
        val INSTANCE: BuiltinNameFilter = BuiltinNameFilter(1)
    }
}
