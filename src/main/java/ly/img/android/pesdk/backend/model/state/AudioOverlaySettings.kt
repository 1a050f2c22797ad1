/*
 * Settings model for an audio overlay: the chosen track, its start time in nanoseconds and an
 * audio level. Each one is a SettingsField with a default value, RevertStrategy.NONE and one name
 * string of the form AudioOverlaySettings.X.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import common.ParcelCreator
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import app.settingslist.SettingsField

open class AudioOverlaySettings : ImglySettings {
    constructor() : this(null)

    constructor(parcel: Parcel?) : super(parcel)

    @Throws(CloneNotSupportedException::class)
    final override fun clone(): Any {
        return super.clone()
    }

    /**
     * Null by default, so no track is chosen until one is set.
     */
    val audioOverlay: AudioTrackAsset? by SettingsField(
            this,
            null,
            AudioTrackAsset::class.java,
            RevertStrategy.NONE,
            true,
            arrayOf("AudioOverlaySettings.AUDIO_OVERLAY_SELECTED"),
            null, null, null, null, null
    )
    /**
     * javaObjectType passes the boxed java.lang.Long class rather than the primitive long class.
     */
    val startInNanoseconds: Long by SettingsField(
            this,
            0L,
            Long::class.javaObjectType,
            RevertStrategy.NONE,
            true,
            arrayOf("AudioOverlaySettings.START_TIME"),
            null, null, null, null, null
    )
    /**
     * The default level is 0f, and this class enforces no range on it.
     */
    val audioLevelValue: Float by SettingsField(
            this,
            0f,
            Float::class.javaObjectType,
            RevertStrategy.NONE,
            true,
            arrayOf("AudioOverlaySettings.AUDIO_LEVEL"),
            null, null, null, null, null
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioOverlaySettings> = ParcelCreator(12)
    }
}
