// Stand-in for the img.ly editor SDK's option entry (not served by any registry).
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource

/** A quick option of an editor list, told apart by its numeric [id]. */
open class ListCallbacks(@JvmField val id: Int, @JvmField val titleRes: Int, icon: ImageSource?) : ListItem(null, icon)
