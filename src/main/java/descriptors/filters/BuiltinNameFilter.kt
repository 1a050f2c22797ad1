package descriptors.filters

import app.collections.ListUtils
import descriptors.model.Descriptor
import kotlin.jvm.internal.Lambda

class BuiltinNameFilter(arity: Int) : Lambda<Boolean>(arity), (Descriptor) -> Boolean {
    /**
     * True when the JVM name is in SpecialNames.signatures, for any descriptor kind.
     */
    override fun invoke(descriptor: Descriptor): Boolean = ListUtils.getJvmName(descriptor) in SpecialNames.signatures

    companion object {
        @JvmField
        val INSTANCE: BuiltinNameFilter = BuiltinNameFilter(1)
    }
}
