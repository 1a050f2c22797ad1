// Stand-in for the img.ly editor SDK's deferred list scroll (not served by any registry).
package ly.img.android.pesdk.ui.widgets

import ly.img.android.pesdk.ui.panels.item.ListItem

/** A scroll to [entity] asked for before the list had laid out, run once layout completes. */
class PendingScroll(
    @JvmField val listView: HorizontalListView,
    @JvmField val entity: ListItem,
    @JvmField val centered: Boolean,
    @JvmField val smooth: Boolean,
)
