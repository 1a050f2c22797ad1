/*
 * Describes one audio track for the editor: an audio source plus optional title, artist, duration
 * and cover, and it can be written to a Parcel and read back. Each fetch method returns the stored
 * value when there is one. Otherwise, if the companion flags allow it, it reads the value from the
 * source's metadata and stores the result in the field, so later calls reuse it. The companion
 * also builds temporary assets, which are flagged before they are returned.
 */
package ly.img.android.pesdk.backend.model.config

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import ze.BaseAsset
import android.content.Context as AssetContext
import common.ParcelCreator
import java.util.UUID
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.ImageSource

@Keep
class AudioTrackAsset : BaseAsset {
    /**
     * A duration of -1 means unknown, and fetchDuration then looks it up.
     */
    @JvmOverloads
    constructor(id: String, audioSource: AudioSource, title: String? = null, artist: String? = null, durationInSeconds: Int = -1, cover: ImageSource? = null)
            : super(id) {
        this.audioSource = audioSource
        this.title = title
        this.artist = artist
        this.durationInSeconds = durationInSeconds
        this.cover = cover
    }


    val configType: Class<AudioTrackAsset> = AudioTrackAsset::class.java

    val audioSource: AudioSource
    var title: String? = null
    var artist: String? = null
    @JvmField
    var cover: ImageSource? = null
    @JvmField
    var durationInSeconds: Int = -1

    /**
     * Without an id, one is built from a fixed prefix and a fresh random UUID, so each call gets a
     * different id.
     */
    @JvmOverloads
    constructor(
            audioSource: AudioSource,
            title: String? = null,
            artist: String? = null,
            durationInSeconds: Int = -1,
            cover: ImageSource? = null
    ) :
            this("imgly_audio_unknown_${UUID.randomUUID()}", audioSource, title, artist, durationInSeconds, cover)

    /**
     * Reads the fields in the same order that writeToParcel writes them after the base class data.
     * The non-null assertion throws if the parcel holds no audio source.
     */
    constructor(parcel: Parcel) : super(parcel) {
        audioSource = parcel.readParcelable<AudioSource>(AudioSource::class.java.classLoader)!!
        title = parcel.readString()
        artist = parcel.readString()
        durationInSeconds = parcel.readInt()
        cover = parcel.readParcelable(ImageSource::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(audioSource, flags)
        dest.writeString(title)
        dest.writeString(artist)
        dest.writeInt(durationInSeconds)
        dest.writeParcelable(cover, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns the stored artist if there is one. Otherwise it returns the metadata artist when
     * FETCH_ARTISTS_FROM_METADATA is set, and an empty string as the last fallback. A null
     * metadata artist is stored as null, so the next call reads the metadata again.
     */
    fun fetchArtist(): String {
        return artist
                ?: (
                        if (FETCH_ARTISTS_FROM_METADATA) {
                            audioSource.fetchMetadata().artist.also {
                                this.artist = it
                            }

                        } else {
                            null
                        }
                        ?: "")
    }

    /**
     * Does the same lookup as fetchArtist, but for the title, and is gated by the same
     * FETCH_ARTISTS_FROM_METADATA flag.
     */
    fun fetchTitle(): String {
        return title
                ?: (
                        if (FETCH_ARTISTS_FROM_METADATA) {
                            audioSource.fetchMetadata().title.also {
                                this.title = it
                            }

                        } else {
                            null
                        }
                        ?: "")
    }

    /**
     * Only a positive stored duration counts as known. Otherwise, with the flag set, the format
     * info duration is read and stored, or -1 when format info is missing. Because -1 is stored,
     * the next call reads the format info again.
     */
    fun fetchDuration(): Int {
        return durationInSeconds.takeIf { it > 0 } ?: if (FETCH_ARTISTS_FROM_METADATA) {
            (audioSource.fetchFormatInfo()?.durationInSeconds ?: -1).also {
                this.durationInSeconds = it
            }
        } else {
            -1
        }
    }

    fun fetchCover(): Bitmap? {
        return fetchCoverImageSource()?.bitmap
    }

    /**
     * Returns the stored cover first. Otherwise, when FETCH_THUMBNAIL_FROM_METADATA is set and the
     * metadata carries a cover buffer, it creates an image source on the audio source and caches
     * it in cover.
     */
    fun fetchCoverImageSource(): ImageSource? {
        return cover ?: if (FETCH_THUMBNAIL_FROM_METADATA) {
            val metadata = audioSource.fetchMetadata()
            val coverBuffer = metadata.cover
            (if (coverBuffer != null) {
                ImageSource.create(audioSource)
            } else {
                null
            }).also {
                this.cover = it
            }
        } else {
            null
        }
    }


    @Keep
    companion object {
        @JvmField
        var FETCH_ARTISTS_FROM_METADATA: Boolean = true
        @JvmField
        var FETCH_THUMBNAIL_FROM_METADATA: Boolean = true

        @JvmField
        val CREATOR: Parcelable.Creator<AudioTrackAsset> = ParcelCreator(4)

        @JvmStatic
        fun createTemporaryAsset(
                context: AssetContext,
                audioSource: AudioSource,
                title: String? = null,
                artist: String? = null,
                durationInSeconds: Int = -1,
                cover: ImageSource? = null
        ): AudioTrackAsset =
                AudioTrackAsset(audioSource, title, artist, durationInSeconds, cover).also { it.flagAsTemporary(null) }

        /**
         * Creates a temporary asset.
         */
        @JvmStatic
        fun createTemporaryAsset(
                context: AssetContext,
                id: String,
                audioSource: AudioSource,
                title: String? = null,
                artist: String? = null,
                durationInSeconds: Int = -1,
                cover: ImageSource? = null
        ): AudioTrackAsset =
                AudioTrackAsset(id, audioSource, title, artist, durationInSeconds, cover).also { it.flagAsTemporary(null) }

    }

}
