package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import common.ParcelCreator
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import app.settingslist.SettingsField

/**
 * Settings model with two boolean switches for sprites on the canvas. Both are declared with
 * RevertStrategy.PRIMITIVE and an empty name array, and both are cloned and parcelled through the
 * base class.
 */
open class CanvasSettings : ImglySettings {
    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    @Throws(CloneNotSupportedException::class)
    final override fun clone(): Any {
        return super.clone()
    }

    val moveSpritesWithoutSelection: Boolean by SettingsField(
            this,
            false,
            Boolean::class.javaObjectType,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    /**
     * Defaults to true, which makes it the only switch here that starts on.
     */
    val autoSelectSprites: Boolean by SettingsField(
            this,
            true,
            Boolean::class.javaObjectType,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CanvasSettings> = ParcelCreator(13)
    }


}
