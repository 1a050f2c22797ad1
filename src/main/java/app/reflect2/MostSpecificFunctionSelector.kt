package app.reflect2

import Uc.T_2

import kotlin.jvm.internal.Lambda

class MostSpecificFunctionSelector(arity: Int) : Lambda<Any?>(arity), (Any?) -> Any? {

    /**
     * Casts its argument to T_2; null or another type throws.
     */
    override fun invoke(function: Any?): Any? {
        return function as T_2
    }

    companion object {
        @JvmField
        val INSTANCE = MostSpecificFunctionSelector(1)
    }
}
