/*
 * A predicate, shared as INSTANCE, that accepts a built-in callable under two further conditions.
 * Its name must be among the erased-value-parameter short names. It must also override a function
 * accepted by BuiltinFunctionFilter whose JVM signature can be computed. Along the way the
 * signature is classified as a collection parameter, a generic object parameter or a non-generic
 * object parameter. Only whether that chain yields non-null reaches the result.
 */
package descriptors.filters

import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.SpecialGenericSignatures
import kotlin.reflect.jvm.internal.impl.load.java.SpecialGenericSignatures.SpecialSignatureInfo
import kotlin.reflect.jvm.internal.impl.load.java.SpecialGenericSignatures.TypeSafeBarrierDescription
import kotlin.reflect.jvm.internal.impl.load.kotlin.MethodSignatureMappingKt
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt

class ParameterKindClassifier(arity: Int) : Lambda<Boolean>(arity), (CallableMemberDescriptor) -> Boolean {
    override fun invoke(descriptor: CallableMemberDescriptor): Boolean =
        KotlinBuiltIns.isBuiltIn(descriptor) && descriptor.name in (SpecialGenericSignatures.Companion as SpecialGenericSignatures.Companion).getERASED_VALUE_PARAMETERS_SHORT_NAMES() &&
            DescriptorUtilsKt.firstOverridden(descriptor, false, BuiltinFunctionFilter.INSTANCE)?.let {
                MethodSignatureMappingKt.computeJvmSignature(it)?.let {
                    if (it in (SpecialGenericSignatures.Companion as SpecialGenericSignatures.Companion).getERASED_COLLECTION_PARAMETER_SIGNATURES()) {
                        SpecialSignatureInfo.ONE_COLLECTION_PARAMETER
                    } else if ((SpecialGenericSignatures.Companion as SpecialGenericSignatures.Companion).getSIGNATURE_TO_DEFAULT_VALUES_MAP().getValue(it) == TypeSafeBarrierDescription.NULL) {
                        SpecialSignatureInfo.OBJECT_PARAMETER_GENERIC
                    } else {
                        SpecialSignatureInfo.OBJECT_PARAMETER_NON_GENERIC
                    }
                }
            } != null

    companion object {
        @JvmField
        val INSTANCE: ParameterKindClassifier = ParameterKindClassifier(1)
    }
}
