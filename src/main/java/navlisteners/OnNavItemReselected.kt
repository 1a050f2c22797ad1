/*
 * On a repeat tap of a tab, finds that tab's NavHostFragment by the tag mapped to the item id and
 * pops its controller back to the graph's start destination.
 */
package navlisteners

import android.util.SparseArray
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Tapping the tab that is already selected returns that tab to its graph's start screen.
 */
class OnNavItemReselected(
    val graphIdToTagMap: SparseArray<String>,
    val fragmentManager: FragmentManager,
) : BottomNavigationView.OnNavigationItemReselectedListener {

    override fun onNavigationItemReselected(item: MenuItem) {
        // The cast throws if no fragment carries the mapped tag.
        val selectedFragment = fragmentManager.findFragmentByTag(graphIdToTagMap.get(item.itemId)) as NavHostFragment
        val navController = selectedFragment.navController
        // false keeps the start destination itself; when already at the start, nothing is popped.
        navController.popBackStack(navController.graph.startDestinationId, false)
    }
}
