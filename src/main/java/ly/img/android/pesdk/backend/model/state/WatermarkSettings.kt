/*
 * Holds the watermark settings: an image, its size, its inset and its alignment. Each field has
 * its own change event and is reverted by primitive value. By default there is no image, the size
 * is 0.2, the inset is 0.05 and the alignment is top right. The inset can be changed only from
 * inside this class, while size can also be set through sizeValue.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import components.Alignment
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import common.ParcelCreator
import app.settingslist.SettingsField

class WatermarkSettings(parcel: Parcel?) : ImglySettings(parcel) {
    constructor() : this(null)

    var image: ImageSource? by SettingsField(this, null, ImageSource::class.java, RevertStrategy.PRIMITIVE, true, arrayOf("WatermarkSettings.IMAGE"), null, null, null, null, null)
    var sizeValue: Float by SettingsField(this, 0.2f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("WatermarkSettings.SIZE"), null, null, null, null, null)
    /**
     * Private, so other code only reads it through inset.
     */
    private var insetValue: Float by SettingsField(this, 0.05F, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("WatermarkSettings.INSET"), null, null, null, null, null)
    var alignment: Alignment by SettingsField(this, Alignment.TopRight, Alignment::class.java, RevertStrategy.PRIMITIVE, true, arrayOf("WatermarkSettings.ALIGNMENT"), null, null, null, null, null)

    /**
     * Inset from the image edges, as a fraction of the short edge.
     */
    val inset: Float get() = insetValue

    /**
     * Watermark size, as a fraction of the short edge.
     */
    val size: Float get() = sizeValue

    public override fun clone() = super.clone()

    companion object {
        // JvmField exposes CREATOR as the static field that Parcelable needs.
        @JvmField
        val CREATOR: Parcelable.Creator<WatermarkSettings> = ParcelCreator(26)
    }
}
