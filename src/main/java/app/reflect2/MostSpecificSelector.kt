package app.reflect2

import kotlin.jvm.internal.Lambda

class MostSpecificSelector(arity: Int) : Lambda<Any?>(arity), (Any?) -> Any? {

    /**
     * Casts its argument to Rc.b_2; null or another type throws.
     */
    override fun invoke(descriptor: Any?): Any? {
        return descriptor as Rc.b_2
    }

    companion object {
        @JvmField
        val INSTANCE = MostSpecificSelector(1)
    }
}
