// Stand-in for the img.ly editor SDK's brush settings, from an SDK module this app does not ship (not served by any registry).
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/** Named in the main menu's undo history; the brush tool itself is not built, so it holds no values. */
class BrushSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel)
