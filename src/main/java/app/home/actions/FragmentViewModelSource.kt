/*
 * Supplies the hosting activity's ViewModelStore or its default ViewModelProvider.Factory through
 * a no-argument function, so an instance can be passed wherever a store or factory producer lambda
 * is expected. The index fixed at construction decides which of the two invoke returns. The two
 * getters give the same answer for every index, since each of their branches reads the same
 * activity property. Each call goes through requireActivity, so it must happen while the fragment
 * is attached.
 */
package app.home.actions

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

/**
 * Each instance supplies one value for an activity-scoped view model: the activity's store or its
 * default factory, chosen by index parity. T is what the caller expects (ViewModelStore for an even
 * index, ViewModelProvider.Factory for an odd one).
 */
class FragmentViewModelSource<T>(val fragment: Fragment, val index: Int) :
    () -> T {
    /**
     * Returns the activity's default factory for any index, because every branch, including else,
     * reads the same property; requireActivity throws IllegalStateException when the fragment has
     * no activity.
     */
    fun getViewModelFactory(): ViewModelProvider.Factory {

        return when (index) {
            1 -> fragment.requireActivity().defaultViewModelProviderFactory
            3 -> fragment.requireActivity().defaultViewModelProviderFactory

            5 -> fragment.requireActivity().defaultViewModelProviderFactory
            7 -> fragment.requireActivity().defaultViewModelProviderFactory
            9 -> fragment.requireActivity().defaultViewModelProviderFactory
            11 -> fragment.requireActivity().defaultViewModelProviderFactory
            13 -> fragment.requireActivity().defaultViewModelProviderFactory
            15 -> fragment.requireActivity().defaultViewModelProviderFactory
            17 -> fragment.requireActivity().defaultViewModelProviderFactory
            19 -> fragment.requireActivity().defaultViewModelProviderFactory
            21 -> fragment.requireActivity().defaultViewModelProviderFactory
            23 -> fragment.requireActivity().defaultViewModelProviderFactory
            25 -> fragment.requireActivity().defaultViewModelProviderFactory
            27 -> fragment.requireActivity().defaultViewModelProviderFactory
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }

    /**
     * Returns the activity's ViewModelStore for any index, because each branch, including else,
     * reads the same property.
     */
    fun getViewModelStore(): ViewModelStore {

        return when (index) {
            0 -> fragment.requireActivity().viewModelStore
            2 -> fragment.requireActivity().viewModelStore

            4 -> fragment.requireActivity().viewModelStore
            6 -> fragment.requireActivity().viewModelStore
            8 -> fragment.requireActivity().viewModelStore
            10 -> fragment.requireActivity().viewModelStore
            12 -> fragment.requireActivity().viewModelStore
            14 -> fragment.requireActivity().viewModelStore
            16 -> fragment.requireActivity().viewModelStore
            18 -> fragment.requireActivity().viewModelStore
            20 -> fragment.requireActivity().viewModelStore
            22 -> fragment.requireActivity().viewModelStore
            24 -> fragment.requireActivity().viewModelStore
            26 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().viewModelStore
        }
    }

    // Even indices supply the activity's view model store, odd ones its factory
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T {

        // Only the even values 0 through 28 reach getViewModelStore; any other value, for example
        // 30 or -1, falls to else and gets the factory. The cast to T is unchecked because of
        // erasure, so a wrong T only fails where the caller uses the value.
        return when (index) {
            0 -> getViewModelStore()
            1 -> getViewModelFactory()
            2 -> getViewModelStore()
            3 -> getViewModelFactory()
            4 -> getViewModelStore()
            5 -> getViewModelFactory()
            6 -> getViewModelStore()
            7 -> getViewModelFactory()
            8 -> getViewModelStore()
            9 -> getViewModelFactory()
            10 -> getViewModelStore()
            11 -> getViewModelFactory()
            12 -> getViewModelStore()
            13 -> getViewModelFactory()
            14 -> getViewModelStore()
            15 -> getViewModelFactory()
            16 -> getViewModelStore()
            17 -> getViewModelFactory()
            18 -> getViewModelStore()
            19 -> getViewModelFactory()
            20 -> getViewModelStore()
            21 -> getViewModelFactory()
            22 -> getViewModelStore()
            23 -> getViewModelFactory()
            24 -> getViewModelStore()
            25 -> getViewModelFactory()
            26 -> getViewModelStore()
            27 -> getViewModelFactory()
            28 -> getViewModelStore()
            else -> getViewModelFactory()
        } as T
    }
}
