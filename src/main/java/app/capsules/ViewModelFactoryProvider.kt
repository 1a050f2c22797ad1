/*
 * Supplies a ViewModelProvider.Factory whenever the instance is invoked as a function: it resolves
 * the lazy store owner and returns that owner's default factory when it offers one, otherwise the
 * fragment's.
 */
package app.capsules

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>,
    private val kind: Int
) : () -> ViewModelProvider.Factory {

    // Prefers the owner's own factory and falls back to the fragment's
    private fun getDefaultFactory(): ViewModelProvider.Factory {
        // Reading owner.value forces the lazy owner here, so the owner is resolved only when a
        // factory is first requested, not at construction.
        val storeOwner = owner.value
        return if (storeOwner is HasDefaultViewModelProviderFactory)
            storeOwner.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
        else fragment.defaultViewModelProviderFactory
    }

    override operator fun invoke(): ViewModelProvider.Factory {
        return getDefaultFactory()
    }
}
