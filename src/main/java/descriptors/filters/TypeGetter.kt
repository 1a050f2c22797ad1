/*
 * A function, shared as INSTANCE, that returns a parameter's type; it throws ClassCastException
 * for any Parameter that is not a ParameterImpl.
 */
package descriptors.filters

import descriptors.impl.ParameterImpl
import descriptors.model.Parameter
import kotlin.jvm.internal.Lambda

class TypeGetter(arity: Int) : Lambda<Any?>(arity), (Parameter) -> Any? {
    override fun invoke(parameter: Parameter): Any? = (parameter as ParameterImpl).type

    companion object {
        @JvmField
        val INSTANCE: TypeGetter = TypeGetter(1)
    }
}
