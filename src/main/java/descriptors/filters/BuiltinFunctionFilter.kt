package descriptors.filters

import app.collections.ListUtils
import descriptors.model.Descriptor
import descriptors.model.FunctionDescriptorLike
import kotlin.jvm.internal.Lambda

class BuiltinFunctionFilter(arity: Int) : Lambda<Boolean>(arity), (Descriptor) -> Boolean {
    /**
     * Same name test as BuiltinNameFilter, but only FunctionDescriptorLike descriptors pass.
     */
    override fun invoke(descriptor: Descriptor): Boolean =
        descriptor is FunctionDescriptorLike && ListUtils.getJvmName(descriptor) in SpecialNames.signatures

    companion object {
        @JvmField
        val INSTANCE: BuiltinFunctionFilter = BuiltinFunctionFilter(1)
    }
}
