package app.reflect2

import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

class MostSpecificFunctionSelector(arity: Int) : Lambda<Any?>(arity), (Any?) -> Any? {

    /**
     * Casts its argument to SimpleFunctionDescriptor; null or another type throws.
     */
    override fun invoke(function: Any?): Any? {
        return function as SimpleFunctionDescriptor
    }

    companion object {
        @JvmField
        val INSTANCE = MostSpecificFunctionSelector(1)
    }
}
