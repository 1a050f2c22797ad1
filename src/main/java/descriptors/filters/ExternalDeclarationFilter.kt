package descriptors.filters

import app.tree.TreeUtils
import app.ui.actions.ObserverLambda
import descriptors.builtins.Builtins
import descriptors.impl.CallableImpl
import descriptors.model.Descriptor
import kotlin.jvm.internal.Lambda

class ExternalDeclarationFilter(arity: Int) : Lambda<Boolean>(arity), (Descriptor) -> Boolean {
    override fun invoke(descriptor: Descriptor): Boolean {
        // Throws ClassCastException unless the descriptor is a CallableImpl.
        val callable = descriptor as CallableImpl
        // True only for special callables where findDescriptor returns a match for
        // ObserverLambda(callable, 17).
        return Builtins.isSpecial(callable) && TreeUtils.findDescriptor(callable, ObserverLambda(callable, 17)) != null
    }

    companion object {
        @JvmField
        val INSTANCE: ExternalDeclarationFilter = ExternalDeclarationFilter(1)
    }
}
