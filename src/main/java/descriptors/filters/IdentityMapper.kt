/*
 * A function, shared as INSTANCE, that returns whether ClassicBuiltinSpecialProperties finds a
 * built-in special property name for the descriptor exactly as given. The result is a Boolean
 * typed as Any?.
 */
package descriptors.filters

import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.ClassicBuiltinSpecialProperties

class IdentityMapper(arity: Int) : Lambda<Any?>(arity), (CallableMemberDescriptor) -> Any? {
    override fun invoke(descriptor: CallableMemberDescriptor): Any? = ClassicBuiltinSpecialProperties.INSTANCE.hasBuiltinSpecialPropertyFqName(descriptor)

    companion object {
        @JvmField
        val INSTANCE: IdentityMapper = IdentityMapper(1)
    }
}
