/*
 * Settings model holding one integer radius for the crop mask, with a default of 0. It is
 * parcelled and cloned through the base class.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import common.ParcelCreator
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import app.settingslist.SettingsField

open class CropMaskSettings : ImglySettings {
    constructor() : this(null)

    constructor(parcel: Parcel?) : super(parcel)

    /**
     * This class checks no bounds on the radius, so any Int, including a negative one, is kept as
     * given.
     */
    val radius: Int by SettingsField(
            this,
            0,
            Int::class.javaObjectType,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf("CropMaskSettings.RADIUS"),
            null, null, null, null, null
    )

    @Throws(CloneNotSupportedException::class)
    final override fun clone(): Any {
        return super.clone()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CropMaskSettings> = ParcelCreator(15)
    }
}
