// Stand-in for the img.ly editor SDK's option entry (not served by any registry).
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource

/** A quick option of an editor list, told apart by its numeric [id] (also its [itemType]). */
open class ListCallbacks(val id: Int, @JvmField val titleRes: Int, icon: ImageSource?) : ListItem(null, icon) {
    /**
     * Reads id, so itemType and id are always the same number; an entry cannot get a type that
     * differs from its id.
     */
    val itemType: Int get() = id
}
