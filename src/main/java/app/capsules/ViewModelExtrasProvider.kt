/*
 * Supplies CreationExtras for a ViewModel lookup from an owner that is resolved lazily.
 */
package app.capsules

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

class ViewModelExtrasProvider(
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
    private val kind: Int
) : Function0<CreationExtras> {

    fun defaultExtras(): CreationExtras {
        val owner = ownerLazy.value
        // Owners with a default factory give their own default extras, and any other owner gets
        // CreationExtras.Empty.
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }

    override fun invoke(): CreationExtras {
        return defaultExtras()
    }
}
