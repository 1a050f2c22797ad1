// Stand-in for the img.ly editor SDK's spacer entry (not served by any registry).
package ly.img.android.pesdk.ui.panels.item

/** An empty entry that only takes up room in an option list. */
open class SpaceFillItem : ListCallbacks(-1, 0, null) {
    /**
     * Answers false, where the ListItem default answers true. The entry's id is -1, with no title
     * resource and no icon.
     */
    override val isSelectable: Boolean get() = false

    /** The room it takes along the list, in pixels (set by whoever builds the list). */
    var size: Int = 0
}
