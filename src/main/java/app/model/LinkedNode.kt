package app.model

import android.os.Parcel
import android.os.Parcelable
import java.lang.ref.WeakReference
import java.util.UUID
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.utils.i_2
import delegates.WeakReferenceHolder
import composition.LinkTarget
import composition.ParcelCreator
import composition.VideoPart

/**
 * Equality and hash use only uuid, so two nodes over the same source are equal only when built
 * with the same uuid.
 */
class LinkedNode : i_2, Parcelable, LinkTarget {

    val uuid: String
    val observers: ObserverList
    val videoSource: VideoSource
    val audioSource: AudioSource?
    var startTime: Long
    var duration: Long

    // End of this part on the composition timeline
    val totalDuration: Long
        get() {
            // Recurses through every earlier part; links must not form a cycle.
            val previous = previousDuration
            val partDuration = duration

            // A positive duration is an end point, so the span is duration minus startTime, e.g.
            // duration 5s and start 2s add 3s.
            val currentDuration = if (partDuration > 0L) partDuration - startTime
            else videoSource.fetchFormatInfo()?.durationInNano ?: 0L

            return currentDuration + previous
        }

    val previousDuration: Long
        get() = (previousPart as LinkedNode?)?.totalDuration ?: 0L

    /**
     * Held weakly, so once the settings are collected both link getters return null.
     */
    var settings: VideoCompositionSettings? by WeakReferenceHolder(WeakReference<VideoCompositionSettings>(null))

    // Read under the settings' part list lock; null while no settings are attached
    var previousPart: LinkTarget? = null
        get() {
            val lock = settings?.x ?: return null
            val readLock = lock.readLock()
            readLock.lock()
            try {
                return field
            } finally {
                readLock.unlock()
            }
        }

    var nextPart: LinkTarget? = null
        get() {
            val lock = settings?.x ?: return null
            val readLock = lock.readLock()
            readLock.lock()
            try {
                return field
            } finally {
                readLock.unlock()
            }
        }

    /**
     * True when start is nonzero or duration differs from the source length, taken as 0 without
     * format info.
     */
    val hasDurationChanged: Boolean
        get() = !(startTime == 0L && duration == (videoSource.fetchFormatInfo()?.durationInNano ?: 0L))


    constructor(videoPart: VideoPart, uuid: String) {
        this.uuid = uuid
        observers = ObserverList()
        videoSource = videoPart.videoSource
        audioSource = AudioSource.create(videoSource)
        startTime = videoPart.startTime

        val partDuration = videoPart.duration
        // Zero or negative means the whole source, or 0 when format info is missing.
        duration = if (partDuration > 0) partDuration
        else videoSource.fetchFormatInfo()?.durationInNano ?: 0L
    }

    constructor(videoPart: VideoPart) : this(videoPart, uuid = UUID.randomUUID().toString())

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean =
        this === other || uuid == (other as? LinkedNode)?.uuid

    override fun hashCode(): Int = uuid.hashCode()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The part is written before the uuid, and reading back must follow the same order.
        dest.writeParcelable(VideoPart(videoSource, startTime, duration), flags)
        dest.writeString(uuid)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkedNode> = ParcelCreator(23)
    }
}
