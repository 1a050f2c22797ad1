/*
 * Supplies the ViewModelStore of a lazily resolved owner; the owner is only resolved when the
 * store is first asked for.
 */
package app.capsules

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class ViewModelStoreProvider(
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
    private val kind: Int
) : Function0<ViewModelStore> {

    fun viewModelStore(): ViewModelStore {
        return ownerLazy.value.viewModelStore
    }

    override fun invoke(): ViewModelStore {
        return viewModelStore()
    }
}
