/*
 * Keeps the ordered list of video parts that make up a composition and maps a playback time to one
 * of those parts. All list access goes through one fair read-write lock. indexAt adds up each
 * part's length to find the part at a given time, limited to the trim range from TrimSettings and
 * optionally wrapped for looping. loadSource, onCreate and addVideoPart fill or rebuild the list
 * from the loaded video source or from new parts, then push the total length into VideoState.
 * List-changed events are sent only after the write lock is released.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import authorization.Feature as StreamMode
import app.model.LinkedNode
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.math.max
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.LinkedArrayList as DataSourceArrayList
import media.LinkTarget
import common.ParcelCreator
import composition.VideoPart as PropertyFactory
import app.settingslist.SettingsField

class VideoCompositionSettings(parcel: Parcel?) : ImglySettings(parcel) {
    /**
     * When true, loadSource rebuilds or resets the list even if a first part already exists;
     * loadSource clears it again at its end.
     */
    var needsReload = false
    private val videoState: VideoState by lazy { getOrCreateSettings(VideoState::class.java) }
    private val trimSettings: TrimSettings by lazy { getOrCreateSettings(TrimSettings::class.java) }
    /**
     * The four lambdas hand the delegate the read-lock and write-lock calls of rwLock; they read
     * rwLock only when they are called.
     */
    var videosValue: DataSourceArrayList<LinkTarget> by SettingsField(
        this,
        DataSourceArrayList(),
        DataSourceArrayList::class.java,
        RevertStrategy.NONE,
        true,
        emptyArray(),
        null,
        { lockRead() },
        { unlockRead() },
        { rwLock.writeLock().lock() },
        { rwLock.writeLock().unlock() }
    )
    /**
     * Fair mode lets waiting threads take the lock roughly in the order they arrived. Being
     * reentrant, it lets getPartAt hold the read lock while indexAt takes it again.
     */
    val rwLock = ReentrantReadWriteLock(true)

    constructor() : this(null)

    fun indexAt(
        index: Int,
        time: Long,
        loop: Boolean,
        ignoreTrim: Boolean
    ): Int {
        val rLock = rwLock.readLock()
        rLock.lock()

        try {
            var videoStartTime = 0L
            val rangeStartTime = if (ignoreTrim) 0L else trimSettings.startTime
            var _rangeEndTime = trimSettings.endTime
            if (ignoreTrim || _rangeEndTime < 0L) {
                // Revert to using total video duration.
                _rangeEndTime = (videosValue.lastOrNull()?.endTime ?: 0L) - (videosValue.firstOrNull()?.startTime ?: 0L)
            }
            // Kept at 1 or more so the modulo below never divides by zero.
            val rangeDuration = max((_rangeEndTime - rangeStartTime), 1L)
            val rangeEndTime = _rangeEndTime
            // With loop set, the time wraps into start..start+duration; for example, start 0,
            // duration 12 and time 14 give 2.
            val newTime = if (loop) {
                ((time - rangeStartTime) % rangeDuration) + rangeStartTime
            } else {
                if (time < rangeStartTime || time > rangeEndTime) return -1
                time
            }
            val startIndex: Int
            var beginIndex = -1
            var finalStart = -1
            var finalEnd = -1

            // Each part's start is the sum of the lengths before it; for example, lengths 4, 3 and
            // 5 give starts 0, 4 and 7. The trimmed length is used when trimEnd is above 0, else
            // the source duration. finalStart becomes the last part starting at or before newTime,
            // and finalEnd the last part starting at or before the range end.
            for (i in 0 until videosValue.size) {
                val part = videosValue[i]
                if (part.endTime >= rangeStartTime && beginIndex == -1) beginIndex = i
                if (videoStartTime <= rangeEndTime) finalEnd = i
                if (videoStartTime <= newTime) finalStart = i

                videoStartTime += if (part.trimEnd > 0) {
                    part.trimEnd - part.trimStart
                } else {
                    part.videoSource.fetchFormatInfo()?.durationInNano ?: 0L
                }
            }
            // An empty list ends here with -1.
            if (finalStart < 0) return -1

            if (loop) {
                val range = max(finalEnd - beginIndex + 1, 1)
                // The double modulo also wraps negative offsets. With parts 0..2, finalStart 0 and
                // index -2: (-2 % 3 + 3) % 3 = 1, so the result is part 1.
                startIndex = ((((finalStart + index) - beginIndex) % range + range) % range) + beginIndex
            } else {
                startIndex = finalStart + index
            }
            // the index must be some where inside start and end
            if (beginIndex > startIndex || startIndex > finalEnd) return -1
            return startIndex
        } finally {
            rLock.unlock()
        }
    }

    fun getPartAt(
        time: Long,
        index: Int = 0,
        loop: Boolean = false,
        ignoreTrim: Boolean = false
    ): LinkTarget? = rwLock.read {
        // getOrNull turns the -1 from indexAt into null.
        videosValue.getOrNull(indexAt(index, time, loop, ignoreTrim))
    }

    public override fun clone(): Any = super.clone()

    fun moveVideo(part: LinkTarget, index: Int) {
        rwLock.write {
            // The target index counts positions after the part has been removed.
            videosValue.remove(part)
            videosValue.add(index, part)
        }
        dispatchEvent("VideoCompositionSettings.VIDEO_LIST_CHANGED", false)
    }

    fun lockRead() {
        rwLock.readLock().lock()
    }

    fun loadSource() {
        var video: LinkTarget? = null
        lockRead()
        try {
            videosValue
            video = videosValue.firstOrNull()
        } finally {
            unlockRead()
        }
        // Nothing more is done while the list already has a part and no reload was asked for.
        if (!needsReload && video != null) return

        val load = getOrCreateSettings(LoadState::class.java)
        val source = load.videoSource ?: return
        if (source.sourceType != VideoSource.SOURCE_TYPE.EMPTY) {
            // If the first part already uses the loaded source, only its trim is reset; trimEnd -1
            // makes indexAt use the full source duration.
            if (video?.videoSource == source) {
                val part = video as LinkedNode
                if (part.isTrimmed) {
                    part.trimStart = 0L
                    part.trimEnd = -1L
                }
            } else {
                rwLock.write {
                    videosValue.clear()
                    // Replaces the whole list with a single part covering the entire source.
                    videosValue.add(LinkedNode(PropertyFactory(source, 0L, -1L)).also { it.compositionSettings = this })
                }
                dispatchEvent("VideoCompositionSettings.VIDEO_LIST_CHANGED", false)
            }
            updateStartTime(false)
        }
        needsReload = false
    }

    fun updateStartTime(resetTrim: Boolean = false) {
        // The duration is one less than the last part's end time, or 1 for an empty list.
        videoState.duration = videosValue.lastOrNull()?.let { it.endTime - 1L } ?: 1L
        if (resetTrim) {
            trimSettings.startTime = 0L
            // An end of -1 makes indexAt fall back to the full composition length.
            trimSettings.endTime = -1L
        }
        dispatchEvent("VideoCompositionSettings.VIDEO_START_TIME", false)
    }

    fun unlockRead() {
        rwLock.readLock().unlock()
    }

    /** Takes the write lock of the part list, for a change made of several steps. */
    fun lock() {
        rwLock.writeLock().lock()
    }

    /**
     * Must follow lock() on the same thread.
     */
    fun unlock() {
        rwLock.writeLock().unlock()
    }

    override fun onCreate() {
        super.onCreate()
        val source = getOrCreateSettings(LoadState::class.java).videoSource
        if (source != null && source.sourceType != VideoSource.SOURCE_TYPE.EMPTY && videosValue.size == 0) {
            videosValue.add(LinkedNode(PropertyFactory(source, 0L, -1L)))
        }
        // Every part keeps a weak link back to these settings.
        for (part in videosValue) {
            (part as LinkedNode).compositionSettings = this
        }
        // -1 for an empty list, which makes VideoState read the duration from the video source
        // later.
        videoState.duration = videosValue.lastOrNull()?.endTime ?: -1L
    }

    override fun hasNonDefaults(): Boolean {
        val source = getOrCreateSettings(LoadState::class.java).videoSource
        val first = videosValue.firstOrNull()
        // An empty list counts as default. A single part counts as non-default only if it is
        // trimmed or uses a source other than the loaded one. More than one part is always
        // non-default.
        if (videosValue.size <= 1) {
            return first != null && (first.videoSource != source || first.isTrimmed)
        }
        return true
    }

    override fun isFeatureEnabled(): Boolean = isSupported(StreamMode.COMPOSITION)

    fun addVideoPart(videoPart: PropertyFactory) {
        if (videosValue.isEmpty()) {
            // The first part's source becomes the load source if none is set yet, even when the
            // part itself is not added below.
            val load = getOrCreateSettings(LoadSettings::class.java)
            if (load.source == null) {
                load.source = videoPart.videoSource.getSourceAsUri()
            }
        }
        if (isSupported(StreamMode.COMPOSITION)) {
            rwLock.write {
                videosValue.add(LinkedNode(videoPart).also { it.compositionSettings = this })
            }
            // Adding a part resets the trim range to the whole composition.
            updateStartTime(true)
            dispatchEvent("VideoCompositionSettings.VIDEO_ADDED", false)
            dispatchEvent("VideoCompositionSettings.VIDEO_LIST_CHANGED", false)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoCompositionSettings> = ParcelCreator(24)
    }
}
