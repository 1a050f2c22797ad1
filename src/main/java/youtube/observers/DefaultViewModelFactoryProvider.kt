/*
 * Supplies a ViewModelProvider.Factory on demand: each call returns the default factory of the
 * activity hosting the fragment, so the fragment must be attached.
 */
package youtube.observers

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(private val fragment: Fragment, private val mode: Int) : () -> ViewModelProvider.Factory {

    override operator fun invoke(): ViewModelProvider.Factory {
        val fragment = this.fragment
        if (mode != 0) {
            return fragment.requireActivity().defaultViewModelProviderFactory
        }
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
