/*
 * Supplies the host activity's default ViewModel creation extras when invoked with no arguments.
 * The index is stored, but every branch of both methods leads to the same call, so all instances
 * behave alike; requireActivity throws IllegalStateException if the fragment is not attached at
 * call time.
 */
package studio.jallenor

import androidx.fragment.app.Fragment
import app.live.functions.NoArgFunction
import kotlin.jvm.internal.Lambda

class BaseballViewModelExtras(
    @JvmField val fragment: Fragment,
    @JvmField val index: Int
) : Lambda<Any?>(0), NoArgFunction {

    /**
     * Reads the extras afresh on every call with no caching, so a recreated activity yields its
     * own extras.
     */
    fun creationExtras() = when (index) {
        0 -> fragment.requireActivity().defaultViewModelCreationExtras
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        2 -> fragment.requireActivity().defaultViewModelCreationExtras
        3 -> fragment.requireActivity().defaultViewModelCreationExtras
        4 -> fragment.requireActivity().defaultViewModelCreationExtras
        5 -> fragment.requireActivity().defaultViewModelCreationExtras
        6 -> fragment.requireActivity().defaultViewModelCreationExtras
        7 -> fragment.requireActivity().defaultViewModelCreationExtras
        8 -> fragment.requireActivity().defaultViewModelCreationExtras
        9 -> fragment.requireActivity().defaultViewModelCreationExtras
        10 -> fragment.requireActivity().defaultViewModelCreationExtras
        11 -> fragment.requireActivity().defaultViewModelCreationExtras
        12 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelCreationExtras
    }

    /**
     * Delegates to creationExtras for every index, so index 0 and index 99 return the same
     * activity's extras.
     */
    override fun invoke(): Any = when (index) {
        0 -> creationExtras()
        1 -> creationExtras()
        2 -> creationExtras()
        3 -> creationExtras()
        4 -> creationExtras()
        5 -> creationExtras()
        6 -> creationExtras()
        7 -> creationExtras()
        8 -> creationExtras()
        9 -> creationExtras()
        10 -> creationExtras()
        11 -> creationExtras()
        12 -> creationExtras()
        else -> creationExtras()
    }
}
