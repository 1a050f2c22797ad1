package descriptors.filters

import app.collections.ListUtils
import descriptors.model.Descriptor
import kotlin.jvm.internal.Lambda

class IdentityMapper(arity: Int) : Lambda<Any?>(arity), (Descriptor) -> Any? {
    /**
     * Uses the descriptor's own qualified name without walking to the root.
     */
    override fun invoke(descriptor: Descriptor): Any? = ListUtils.toFqName(descriptor)

    companion object {
        @JvmField
        val INSTANCE: IdentityMapper = IdentityMapper(1)
    }
}
