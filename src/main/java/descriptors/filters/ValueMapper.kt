package descriptors.filters

import app.collections.ListUtils
import app.tree.TreeUtils
import descriptors.model.Descriptor
import kotlin.jvm.internal.Lambda

class ValueMapper(arity: Int) : Lambda<Any?>(arity), (Descriptor) -> Any? {
    /**
     * Maps a descriptor to the qualified name of the root that TreeUtils.getRoot returns.
     */
    override fun invoke(descriptor: Descriptor): Any? = ListUtils.toFqName(TreeUtils.getRoot(descriptor))

    companion object {
        @JvmField
        val INSTANCE: ValueMapper = ValueMapper(1)
    }
}
