/*
 * Supplies, on each call, the attached activity's default creation extras; requireActivity throws
 * IllegalStateException while the fragment is not attached.
 */
package accountdeletion

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * The creation extras of the fragment's activity, for activity-scoped view models; [kind] tells
 * which screen's lookup it is.
 */
class FragmentExtrasProvider(val fragment: Fragment, val kind: Int) : () -> CreationExtras {
    override fun invoke(): CreationExtras = fragment.requireActivity().defaultViewModelCreationExtras
}
