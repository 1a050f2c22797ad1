/*
 * Supplies one piece of view-model ownership for a fragment, picked by a fixed index. Invoking it
 * returns the default view-model factory for even indices 0 to 28 and the view-model store for any
 * other index, each fetched through FragmentEffectUtils with the fragment and a fixed string.
 */
package app.scoreboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.fragment.effects.FragmentEffectUtils
import app.live.functions.NoArgFunction
import kotlin.jvm.internal.Lambda

internal class OwnerProvider(
    private val fragment: Fragment,
    private val index: Int,
) : Lambda<Any?>(0), NoArgFunction {
    fun viewModelStore(): ViewModelStore =
        when (index) {
            1, 3, 5, 7, 9, 11, 13, 15, 17, 19, 21, 23, 25, 27 ->
                FragmentEffectUtils.getStore(fragment, "requireActivity().viewModelStore")

            else -> FragmentEffectUtils.getStore(fragment, "requireActivity().viewModelStore")
        }

    fun viewModelFactory(): ViewModelProvider.Factory =
        when (index) {
            0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26 ->
                FragmentEffectUtils.getDefaultFactory(fragment, "requireActivity().defaultViewModelProviderFactory")

            else -> FragmentEffectUtils.getDefaultFactory(fragment, "requireActivity().defaultViewModelProviderFactory")
        }

    /**
     * An odd index, a negative one or one above 28 falls to the store branch.
     */
    override fun invoke() =
        when (index) {
            0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28 -> viewModelFactory()
            else -> viewModelStore()
        }
}
