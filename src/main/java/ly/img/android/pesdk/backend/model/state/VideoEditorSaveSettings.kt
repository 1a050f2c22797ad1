package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import model.ImageSize
import common.ParcelCreator
import app.settingslist.SettingsField

/**
 * Video specific export settings.
 */
class VideoEditorSaveSettings(parcel: Parcel?) : SaveSettings(parcel) {
    constructor() : this(null)

    /**
     * Target bit rate of the export, defaults to `-1`.
     */
    var bitRate: Int by SettingsField(this, -1, Int::class.javaObjectType, RevertStrategy.NONE, true, emptyArray(), null, null, null, null, null)

    /**
     * Bits per pixel used for the export, `null` by default.
     */
    var bitsPerPixel: Float? by SettingsField(this, null, Float::class.javaObjectType, RevertStrategy.NONE, true, emptyArray(), null, null, null, null, null)

    /**
     * Size of the exported video.
     */
    var exportSize: ImageSize by SettingsField(this, DEFAULT_EXPORT_SIZE, ImageSize::class.java, RevertStrategy.NONE, true, emptyArray(), null, null, null, null, null)

    /**
     * Interval between key frames in seconds.
     *
     * The default value is 2 seconds.
     */
    var iFrameIntervalInSeconds: Int by SettingsField(this, 2, Int::class.javaObjectType, RevertStrategy.NONE, true, emptyArray(), null, null, null, null, null)

    /**
     * Whether fast trimming is allowed, disabled by default.
     */
    var allowFastTrim: Boolean by SettingsField(this, false, Boolean::class.javaObjectType, RevertStrategy.NONE, true, emptyArray(), null, null, null, null, null)

    /**
     * Whether orientation matrix metadata is allowed, disabled by default.
     */
    var allowOrientationMatrixMetadata: Boolean by SettingsField(this, false, Boolean::class.javaObjectType, RevertStrategy.NONE, true, emptyArray(), null, null, null, null, null)

    /**
     * Frame rate of the export, defaults to `-1`.
     */
    var exportFrameRate: Int by SettingsField(this, -1, Int::class.javaObjectType, RevertStrategy.NONE, true, emptyArray(), null, null, null, null, null)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoEditorSaveSettings> = ParcelCreator(25)

        // Export size used until one is set.
        private val DEFAULT_EXPORT_SIZE = ImageSize.ZERO
    }

    public override fun clone() = super.clone()
}
