/*
 * Returns, on each call, the activity's store, its factory or the fragment itself, so a lookup can
 * be resolved only once the fragment is attached.
 */
package accountdeletion

import androidx.fragment.app.Fragment

/**
 * One value for a fragment's view-model lookups, by kind: 0 and 3 the activity's view-model
 * store, 1 and 4 its default factory, 2 and 5 the fragment itself as the owner. T is what the
 * caller expects.
 */
class FragmentProvider<T>(val fragment: Fragment, val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T {
        // Any kind other than 0, 1, 3 or 4 yields the fragment; the cast is unchecked, so a wrong
        // T fails only where the caller uses the value.
        return when (kind) {
            0, 3 -> fragment.requireActivity().viewModelStore
            1, 4 -> fragment.requireActivity().defaultViewModelProviderFactory
            else -> fragment
        } as T
    }
}
