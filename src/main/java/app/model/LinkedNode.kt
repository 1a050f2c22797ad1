/*
 * Represents one video segment in a composition as a node linked to its neighbours. Its position
 * on the timeline comes from summing trimmed durations back along previousPart. The neighbour
 * links are read under the attached settings' lock, and that settings object is held only weakly.
 * Identity and parcel round-trips rely on the uuid alone.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import java.lang.ref.WeakReference
import java.util.UUID
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.utils.LinkedItem
import references.WeakReferenceHolder
import media.LinkTarget
import common.ParcelCreator
import composition.VideoPart

class LinkedNode : LinkedItem, Parcelable, LinkTarget {

    /**
     * Sole basis of equals and hashCode; two nodes with the same source and trims but different
     * uuids are unequal.
     */
    val uuid: String
    override val callbacks: ObserverList
    override val videoSource: VideoSource
    val audioSource: AudioSource?
    override var trimStart: Long
    override var trimEnd: Long

    // End of this part on the composition timeline
    override val endTime: Long
        get() {
            val previous = startTime
            val partDuration = trimEnd

            // For example, trimStart 2s and trimEnd 5s give 3s, and a start time of 10s gives an
            // end time of 13s; a trimEnd of zero or less falls back to the full source duration,
            // or 0 if that is unknown.
            val currentDuration = if (partDuration > 0L) partDuration - trimStart
            else videoSource.fetchFormatInfo()?.durationInNano ?: 0L

            return currentDuration + previous
        }

    /**
     * Each read walks the whole chain back to the first part, taking a read lock at every node.
     */
    override val startTime: Long
        get() = previousPart?.endTime ?: 0L

    /**
     * Held weakly, so this node does not keep the settings alive; once they are gone, both
     * neighbour links read as null.
     */
    var compositionSettings: VideoCompositionSettings? by WeakReferenceHolder(WeakReference<VideoCompositionSettings>(null))

    // Read under the settings' part list lock; null while no settings are attached
    var previousPart: LinkTarget? = null
        get() {
            val lock = compositionSettings?.rwLock ?: return null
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
            val lock = compositionSettings?.rwLock ?: return null
            val readLock = lock.readLock()
            readLock.lock()
            try {
                return field
            } finally {
                readLock.unlock()
            }
        }

    /**
     * False only when the start is zero and the end equals the full source duration; an unknown
     * duration compares against 0.
     */
    override val isTrimmed: Boolean
        get() = !(trimStart == 0L && trimEnd == (videoSource.fetchFormatInfo()?.durationInNano ?: 0L))


    constructor(videoPart: VideoPart, uuid: String) {
        this.uuid = uuid
        callbacks = ObserverList()
        videoSource = videoPart.videoSource
        audioSource = AudioSource.create(videoSource)
        trimStart = videoPart.startTime

        val partDuration = videoPart.duration
        // A non-positive part duration means the whole source, or 0 when its format info is
        // unavailable.
        trimEnd = if (partDuration > 0) partDuration
        else videoSource.fetchFormatInfo()?.durationInNano ?: 0L
    }

    constructor(videoPart: VideoPart) : this(videoPart, uuid = UUID.randomUUID().toString())

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean =
        this === other || uuid == (other as? LinkedNode)?.uuid

    override fun hashCode(): Int = uuid.hashCode()

    /**
     * Order matters: the VideoPart comes first and the uuid second, and CREATOR has to read them
     * back in that order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(VideoPart(videoSource, trimStart, trimEnd), flags)
        dest.writeString(uuid)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkedNode> = ParcelCreator(23)
    }
}
