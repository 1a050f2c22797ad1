// Stand-in for the img.ly editor SDK's background removal settings, from an SDK module this app does not ship (not served by any registry).
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/** Whether the background of the image is removed; the main menu's switch toggles it. Nothing here removes it. */
class BackgroundRemovalSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    /**
     * Every new instance starts with the flag false.
     */
    var removeBackground: Boolean = false

    /**
     * Each call flips the flag, so two calls in a row restore the value; no event is dispatched on
     * the change.
     */
    fun toggleRemoveBackground() {
        removeBackground = !removeBackground
    }
}
