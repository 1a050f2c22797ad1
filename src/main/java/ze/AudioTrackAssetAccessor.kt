/*
 * Wraps one property of an AudioTrackAsset as a bound mutable property reference. The constructor
 * passes the property name and the JVM getter signature picked by id to the base class, while get
 * and set read or write the receiver's property chosen by id.
 */
package ze

import kotlin.jvm.internal.MutablePropertyReference0Impl
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset

/**
 * Bound property reference to one property of an [AudioTrackAsset], selected by [id]:
 * 0 = artist, 1 = cover, 2 = durationInSeconds, anything else = title.
 */
class AudioTrackAssetAccessor(target: Any?, @JvmField val id: Int) : MutablePropertyReference0Impl(
    target,
    AudioTrackAsset::class.java,
    when (id) {
        1 -> "cover"
        2 -> "durationInSeconds"
        3 -> "title"
        else -> "artist"
    },
    when (id) {
        1 -> "getCover()Lly/img/android/pesdk/backend/decoder/ImageSource;"
        2 -> "getDurationInSeconds()I"
        3 -> "getTitle()Ljava/lang/String;"
        else -> "getArtist()Ljava/lang/String;"
    },
    0
) {

    // The bound receiver is cast on every call, so a receiver that is not an AudioTrackAsset
    // throws ClassCastException.
    override fun get(): Any? {
        return when (id) {
            0 -> (receiver as AudioTrackAsset).artist
            1 -> (receiver as AudioTrackAsset).cover
            2 -> (receiver as AudioTrackAsset).durationInSeconds
            else -> (receiver as AudioTrackAsset).title
        }
    }

    override fun set(value: Any?) {
        when (id) {
            0 -> (receiver as AudioTrackAsset).artist = value as String
            1 -> (receiver as AudioTrackAsset).cover = value as ImageSource
            // Any Number is accepted and truncated by toInt, so 7.9 stores 7.
            2 -> (receiver as AudioTrackAsset).durationInSeconds = (value as Number).toInt()
            else -> (receiver as AudioTrackAsset).title = value as String
        }
    }
}
