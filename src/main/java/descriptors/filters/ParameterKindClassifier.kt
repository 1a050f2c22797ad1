package descriptors.filters

import app.collections.ListUtils
import app.tree.TreeUtils
import descriptors.builtins.Builtins
import descriptors.model.Descriptor
import kotlin.jvm.internal.Lambda

class ParameterKindClassifier(arity: Int) : Lambda<Boolean>(arity), (Descriptor) -> Boolean {
    /**
     * True when the descriptor is special, its name is listed, and a builtin function with a known
     * JVM name is found.
     */
    override fun invoke(descriptor: Descriptor): Boolean =
        Builtins.isSpecial(descriptor) && descriptor.name in SpecialNames.methodNames &&
            TreeUtils.findDescriptor(descriptor, BuiltinFunctionFilter.INSTANCE)?.let {
                // The kind chosen here is only tested against null, so which kind it is doesn't
                // change the result.
                ListUtils.getJvmName(it)?.let {
                    if (it in SpecialNames.collectionSignatures) {
                        ParameterKind.ONE_COLLECTION_PARAMETER
                    } else if (SpecialNames.valueKinds.getValue(it) == ValueKind.NULL) {
                        ParameterKind.OBJECT_PARAMETER_GENERIC
                    } else {
                        ParameterKind.OBJECT_PARAMETER_NON_GENERIC
                    }
                }
            } != null

    companion object {
        @JvmField
        val INSTANCE: ParameterKindClassifier = ParameterKindClassifier(1)
    }
}
