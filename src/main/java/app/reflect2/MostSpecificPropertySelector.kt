package app.reflect2

import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor

class MostSpecificPropertySelector(arity: Int) : Lambda<Any?>(arity), (Any?) -> Any? {

    /**
     * Casts its argument to PropertyDescriptor; null or another type throws.
     */
    override fun invoke(property: Any?): Any? {
        return property as PropertyDescriptor
    }

    companion object {
        @JvmField
        val INSTANCE = MostSpecificPropertySelector(1)
    }
}
