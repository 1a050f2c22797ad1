/*
 * A predicate, shared as INSTANCE, that accepts a simple function only when it is a Kotlin
 * built-in and firstOverridden finds a member matching an ObserverLambda built around that same
 * function.
 */
package descriptors.filters

import app.ui.actions.ObserverLambda
import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt

class ExternalDeclarationFilter(arity: Int) : Lambda<Boolean>(arity), (CallableMemberDescriptor) -> Boolean {
    override fun invoke(descriptor: CallableMemberDescriptor): Boolean {
        // Throws ClassCastException unless the descriptor is a SimpleFunctionDescriptor.
        val callable = descriptor as SimpleFunctionDescriptor
        // Because of the &&, the overridden search runs only for built-ins; a non-null result from
        // firstOverridden means some overridden member matched.
        return KotlinBuiltIns.isBuiltIn(callable) && DescriptorUtilsKt.firstOverridden(callable, false, ObserverLambda(callable, 17)) != null
    }

    companion object {
        @JvmField
        val INSTANCE: ExternalDeclarationFilter = ExternalDeclarationFilter(1)
    }
}
