// Stand-in for the img.ly editor SDK's mapped list with footer entries (not served by any registry).
package model

import ly.img.android.pesdk.ui.adapter.AdapterItem
import ly.img.android.pesdk.ui.widgets.VideoComposerView
import media.LinkTarget

/**
 * The videos of a composition as list entries, followed by [footerCount] entries built once by
 * [footerFactory] (the composer's add button). Reads go through to [source], so the list follows it.
 */
class HeaderList(
    private val source: List<*>,
    private val footerFactory: ((Any?) -> Any)?,
    private val footerCount: Int,
) : AbstractList<AdapterItem>() {
    /**
     * The footers are built once, at construction. A null factory gives no footers whatever
     * footerCount is, and a negative footerCount makes List throw.
     */
    private val footers: List<AdapterItem> = List(if (footerFactory == null) 0 else footerCount) {
        footerFactory!!.invoke(null) as AdapterItem
    }

    override val size: Int get() = source.size + footers.size

    /**
     * For example, 3 videos and 1 footer give size 4, and index 3 returns footers[0]. Each get
     * wraps its source entry in a new VideoItem, and that entry must be a LinkTarget.
     */
    override fun get(index: Int): AdapterItem = if (index < source.size) {
        VideoComposerView.VideoItem(source[index] as LinkTarget)
    } else {
        footers[index - source.size]
    }
}
