/*
 * Keeps the viewer fragment's selectedFilter in step with the tab bar; only selection matters, and
 * unselect and reselect do nothing.
 */
package tabs

import capsules.CapsuleFilter
import com.google.android.material.tabs.TabLayout
import com.velvetro.swishLive.ui.capsules.CapsulesViewerFragment

/**
 * Follows the selected tab, by kind. 1: the clips viewer's tabs; the tab at a position shows the
 * pager's page at that position, so it selects the list (matches or clips) that delete empties.
 */
class TabsFragmentsSelectedListener(val fragment: CapsulesViewerFragment, val kind: Int) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        // The tab's position indexes CapsuleFilter's entries directly, so the tabs must follow
        // that enum's order; a position past its end throws.
        fragment.selectedFilter = CapsuleFilter.entries[tab.position]
    }

    override fun onTabUnselected(tab: TabLayout.Tab) = Unit

    override fun onTabReselected(tab: TabLayout.Tab) = Unit
}
