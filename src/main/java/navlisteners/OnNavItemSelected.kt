/*
 * Switches bottom-nav tabs with fragment transactions, where each tab is a NavHostFragment found
 * by the tag that graphIdToTagMap gives its menu item id. A switch first unwinds the back stack
 * down to the first tab. For any other tab it then commits one back-stack entry that attaches that
 * tab and detaches the first. The Refs selectedItemTag and isOnFirstFragment are written here for
 * code elsewhere to read, and selectedNavController publishes the active tab's controller.
 */
package navlisteners

import android.util.SparseArray
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.jvm.internal.Ref

/**
 * Switches the shell's tabs: the selected tab's NavHostFragment is attached and every other one
 * detached. The first tab stays at the bottom of the back stack, so back from another tab returns
 * to it. The Refs are shared with the back-stack listener.
 */
class OnNavItemSelected(
    val fragmentManager: FragmentManager,
    val graphIdToTagMap: SparseArray<String>,
    val selectedItemTag: Ref.ObjectRef<String?>,
    val firstFragmentTag: String?,
    val isOnFirstFragment: Ref.BooleanRef,
    val selectedNavController: MutableLiveData<NavController>,
) : BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Once the state is saved no transaction may be committed.
        if (fragmentManager.isStateSaved) {
            // Returning false also leaves the item unselected in the bar.
            return false
        }
        val newlySelectedItemTag = graphIdToTagMap.get(item.itemId)
        if (selectedItemTag.element == newlySelectedItemTag) {
            // Selecting the current tab again changes nothing.
            return false
        }
        // Everything above the first tab goes, so the first tab is the fixed start.
        fragmentManager.popBackStack(firstFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val selectedFragment = fragmentManager.findFragmentByTag(newlySelectedItemTag) as NavHostFragment
        // The first tab needs no transaction, because the pop has already brought it back.
        if (firstFragmentTag != newlySelectedItemTag) {
            val transaction = fragmentManager.beginTransaction()
                .attach(selectedFragment)
                .setPrimaryNavigationFragment(selectedFragment)
            // The pop above re-attached the first tab and detached the one before, so only the
            // first tab is detached here; a pop of this entry then attaches no other tab.
            for (i in 0 until graphIdToTagMap.size()) {
                val tag = graphIdToTagMap.valueAt(i)
                if (tag == firstFragmentTag) {
                    fragmentManager.findFragmentByTag(tag)?.let { transaction.detach(it) }
                }
            }
            // Every entry is named firstFragmentTag, which is the name the inclusive pop above
            // looks for, so the next switch removes this entry.
            transaction.addToBackStack(firstFragmentTag)
                .setReorderingAllowed(true)
                .commit()
        }
        selectedItemTag.element = newlySelectedItemTag
        // For example, switching to the second tab sets this false, and going back to the first
        // sets it true.
        isOnFirstFragment.element = selectedItemTag.element == firstFragmentTag
        selectedNavController.value = selectedFragment.navController
        return true
    }
}
