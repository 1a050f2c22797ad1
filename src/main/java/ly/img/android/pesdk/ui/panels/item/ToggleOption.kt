// Stand-in for the img.ly editor SDK's toggle option (not served by any registry).
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource

/** A quick option that is either on or off. */
open class ToggleOption(id: Int, titleRes: Int, icon: ImageSource?) : QuickOptionItem(id, titleRes, icon) {
    /**
     * False at construction, so a new toggle starts off until something sets it.
     */
    var isOn: Boolean = false
}
