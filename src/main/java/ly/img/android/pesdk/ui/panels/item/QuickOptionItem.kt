// Stand-in for the img.ly editor SDK's quick option entry (not served by any registry).
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource

/** A quick option that can be switched off; its [type] is its option id. */
open class QuickOptionItem(id: Int, titleRes: Int, icon: ImageSource?) : ListCallbacks(id, titleRes, icon) {
    /**
     * True at construction. Setting it changes only this flag.
     */
    var isEnabled: Boolean = true

    /**
     * Reads id, so type, itemType and id are always the same number.
     */
    val type: Int get() = id
}
