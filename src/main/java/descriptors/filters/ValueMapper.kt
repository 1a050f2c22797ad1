/*
 * A function, shared as INSTANCE, that maps an accessor to its property before asking
 * ClassicBuiltinSpecialProperties about a built-in special property name. Getters and setters
 * therefore answer as their property does.
 */
package descriptors.filters

import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.ClassicBuiltinSpecialProperties
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt

class ValueMapper(arity: Int) : Lambda<Any?>(arity), (CallableMemberDescriptor) -> Any? {
    override fun invoke(descriptor: CallableMemberDescriptor): Any? = ClassicBuiltinSpecialProperties.INSTANCE.hasBuiltinSpecialPropertyFqName(DescriptorUtilsKt.getPropertyIfAccessor(descriptor))

    companion object {
        @JvmField
        val INSTANCE: ValueMapper = ValueMapper(1)
    }
}
