// Stand-in for the img.ly editor SDK's list folder entry (not served by any registry).
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * A list entry that holds sub entries; while [expanded], the list shows [items] right after it.
 */
abstract class FolderItem @JvmOverloads constructor(
    name: String? = null,
    icon: ImageSource? = null,
    @JvmField val items: List<ListItem> = ArrayList(),
) : ListItem(name, icon) {
    /**
     * False at construction, so a new folder starts collapsed and its items stay hidden until this
     * is set.
     */
    @JvmField
    var expanded: Boolean = false

    /**
     * Kept apart from expanded, so the two flags can change independently of each other.
     */
    @JvmField
    var selected: Boolean = false
}
