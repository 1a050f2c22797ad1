// Stand-in for the img.ly editor SDK's main menu tool entry (not served by any registry).
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource

/** A main menu entry opening the tool [id]; its title is a string resource. */
open class ScreenShapeDelegate(@JvmField val titleRes: Int, id: String, icon: ImageSource?) : AbstractIdItem(id, null, icon)
