// Stand-in for the img.ly editor SDK's overlay settings, from an SDK module this app does not ship (not served by any registry).
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/** Named in the main menu's undo history; the overlay tool itself is not built, so it holds no values. */
class OverlaySettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel)
