// Stand-in for the img.ly editor SDK's action option (not served by any registry).
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource

/** A quick option that runs an action when tapped. */
open class ActionOption(id: Int, titleRes: Int, icon: ImageSource?) : QuickOptionItem(id, titleRes, icon)
