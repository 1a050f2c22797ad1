/*
 * Supplies either the activity's view model store or its default factory, chosen by kind. This
 * lets view models be scoped to the activity that hosts the fragment.
 */
package app.rallara

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

class ViewModelLazy(private val fragment: Fragment, private val kind: Int) : () -> Any {

    fun getStore(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }

    fun getDefaultFactory(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }

    // Even kinds up to 28 supply the factory; every other kind supplies the store.
    override fun invoke(): Any {
        // For example, kind 4 returns the factory, while kind 5 or kind 30 returns the store. Both
        // paths throw if the fragment has no activity.
        return if (kind in 0..28 && kind % 2 == 0) {
            getDefaultFactory()
        } else {
            getStore()
        }
    }
}
