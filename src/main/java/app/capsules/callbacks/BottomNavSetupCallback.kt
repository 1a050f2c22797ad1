/*
 * Reacts to fragment back-stack changes in a bottom-navigation shell. It reads Ref holders that
 * the creating code shares, so it sees their values at callback time rather than at construction.
 * When needed it reselects the first tab, and then it makes sure the selected NavController has a
 * destination.
 */
package app.capsules.callbacks

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.IntRef

class BottomNavSetupCallback(
    val isOnFirstFragment: BooleanRef,
    val fragmentManager: FragmentManager,
    val selectedItemTag: String?,
    val bottomNav: BottomNavigationView,
    val firstGraphId: IntRef,
    val selectedNavController: MutableLiveData<NavController>,
) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        // Unless already on the first fragment, switch to the first graph's tab when no back-stack
        // entry carries the given tag (the shell passes the first tab's tag).
        if (!isOnFirstFragment.element) {
            val count = fragmentManager.getBackStackEntryCount()
            // The loop ends at the first matching entry, so it does not matter whether the tag
            // appears more than once; with zero entries it reselects the first tab straight away.
            var i = 0
            while (true) {
                if (i >= count) {
                    bottomNav.setSelectedItemId(firstGraphId.element)
                    break
                }
                // With a null tag, only an entry whose name is also null counts as a match.
                if (fragmentManager.getBackStackEntryAt(i).name == selectedItemTag) {
                    break
                }
                i++
            }
        }
        val navController = selectedNavController.getValue()
        val isNullDestination = navController?.currentDestination == null
        // A controller with no current destination, for example one whose graph was never entered,
        // is sent to its own graph's id, so navigation lands on that graph's start destination; a
        // null controller is left alone.
        if (isNullDestination && navController != null) {
            val graphHostId = navController.graph.id
            navController.navigate(graphHostId, null, null)
        }
    }
}
