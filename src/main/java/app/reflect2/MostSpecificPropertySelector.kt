package app.reflect2

import Rc.P_2

import kotlin.jvm.internal.Lambda

class MostSpecificPropertySelector(arity: Int) : Lambda<Any?>(arity), (Any?) -> Any? {

    /**
     * Casts its argument to P_2; null or another type throws.
     */
    override fun invoke(property: Any?): Any? {
        return property as P_2
    }

    companion object {
        @JvmField
        val INSTANCE = MostSpecificPropertySelector(1)
    }
}
