package app.reflect2

import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor

class MostSpecificSelector(arity: Int) : Lambda<Any?>(arity), (Any?) -> Any? {

    /**
     * Casts its argument to CallableDescriptor; null or another type throws.
     */
    override fun invoke(descriptor: Any?): Any? {
        return descriptor as CallableDescriptor
    }

    companion object {
        @JvmField
        val INSTANCE = MostSpecificSelector(1)
    }
}
