// Stand-in for the img.ly editor SDK's list entry base class (not served by any registry).
package ly.img.android.pesdk.ui.panels.item

import android.graphics.Bitmap
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.adapter.AdapterItem

/** An entry of an editor list: a name, an icon, and the layout and view holder that show it. */
abstract class ListItem @JvmOverloads constructor(
    val name: String? = null,
    @JvmField val icon: ImageSource? = null,
) : AdapterItem {
    /**
     * Null by default. ItemViewHolder2.createBinder throws IllegalStateException for an entry that
     * answers null, so an entry type must override this to be shown.
     */
    open val viewHolderClass: Class<*>? get() = null

    /**
     * 0 by default. createBinder inflates this layout id, so a shown entry must give a real layout
     * resource.
     */
    open val layout: Int get() = 0

    open val isSelectable: Boolean get() = true

    /** The icon shown as it is; entries that draw their thumbnail answer false. */
    open fun hasStaticThumbnail(): Boolean = true

    /**
     * Returns icon unless a subclass overrides it.
     */
    open val thumbnailSource: ImageSource? get() = icon

    /** A drawn thumbnail of [size] pixels for entries without a static one. */
    open fun getThumbnailBitmap(size: Int): Bitmap? = null

    /**
     * False until setDirtyFlag sets it; each entry keeps its own flag.
     */
    private var dirty = false

    override fun setDirtyFlag(dirty: Boolean) {
        this.dirty = dirty
    }

    override fun isDirty(): Boolean = dirty
}
