package ly.img.android.pesdk.backend.model.state

import kotlin.concurrent.read
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.PlaybackClock
import media.LinkTarget
import media.PartChangeListener

/**
 * Holds the playback state: the selected [videoPart], the current [presentationTime] and the [duration].
 *
 * Playback is controlled with [play] and [pause]; [setVideo] selects a video part.
 */
class VideoState : ImglyState(), PartChangeListener {
    /**
     * Currently selected video part in the video timeline.
     */
    var videoPart: LinkTarget? = null
        private set

    /**
     * Load state that holds the video source.
     */
    private val loadStateDelegate: LoadState by lazy { getOrCreateSettings(LoadState::class.java) }

    /**
     * Trim settings of the video.
     */
    private val trimSettingsDelegate: TrimSettings by lazy { getOrCreateSettings(TrimSettings::class.java) }

    /**
     * The current time within the video that is being displayed.
     * A changed value dispatches `VideoState.PRESENTATION_TIME`.
     */
    var presentationTime = 0L
        set(value) {
            // Setting the same value again sends no event.
            if (field != value) {
                field = value
                dispatchEvent("VideoState.PRESENTATION_TIME", false)
            }
        }

    var endTime = 0L
    var pendingSeek = false
    var seeking = false

    /** While set (a trim drag), renderers keep their settings instead of resetting for a scrub. */
    var keepRendererSettings = false

    val playbackTimer = PlaybackClock()

    var enabled = true

    /**
     * The video duration in nanoseconds, read from the video source while it is `-1`.
     */
    var duration = -1L
        get() {
            // -1 marks an unknown duration. Once the source reports a length, that value is kept;
            // while it is unknown, each read asks the source again.
            if (field == -1L) {
                field = loadStateDelegate.videoSource?.fetchFormatInfo()?.durationInNano ?: field
            }
            return field
        }

    /**
     * Whether the video should start or continue playing.
     */
    var playing = true
        private set

    @Volatile
    var active = true

    /**
     * Applies the trim range to the playback clock while no part end time is set.
     */
    fun applyTrimRange() {
        // Only used when no part end time is set; a selected part's range takes priority.
        if (endTime <= 0L) {
            val rangeStart = trimSettingsDelegate.startTime
            val rangeEnd = trimSettingsDelegate.endTime
            playbackTimer.setRange(rangeStart, rangeEnd)
        }
    }

    /**
     * Applies the time range of the selected [videoPart] to the playback clock.
     */
    override fun updatePart(part: LinkTarget) {
        // The part passed in is ignored; the range always comes from the selected videoPart.
        val current = videoPart ?: return
        val start = current.startTime
        endTime = current.endTime
        playbackTimer.setRange(start, endTime)
    }

    /**
     * Selects the given video part and listens to its changes.
     */
    fun setVideo(part: LinkTarget?) {
        // The old listener is removed first, unless the same part is selected again.
        videoPart?.takeIf { it != part }?.apply {
            callbacks.removeListener(this@VideoState, false)
        }
        if (videoPart != part) {
            videoPart = part
            val clock = playbackTimer
            if (part != null) {
                part.callbacks.addListener(this)
                updatePart(part)
                // A running clock starts again at 0; a stopped clock is placed at the part's start
                // time.
                if (clock.running) {
                    playbackTimer.setPosition(0L)
                } else {
                    playbackTimer.setPosition(part.startTime)
                }
            } else {
                // Without a part, the end time is -1 so applyTrimRange is allowed to set the trim
                // window.
                endTime = -1L
                applyTrimRange()
                playbackTimer.setPosition(0L)
            }
            dispatchEvent("VideoState.VIDEO_SELECTED", false)
        }
    }

    /**
     * Starts the video playback.
     */
    fun play() {
        playing = true
        syncPlayback()
        dispatchEvent("VideoState.VIDEO_START", false)
    }

    /**
     * Stops the video playback.
     */
    fun pause() {
        playing = false
        syncPlayback()
        dispatchEvent("VideoState.VIDEO_STOP", false)
    }

    /**
     * Starts or pauses the playback clock according to [playing] and [seeking].
     */
    fun syncPlayback() {
        if (playing && !seeking) {
            if (!playbackTimer.running) {
                val currentPosition: Long
                val start: Long
                // Position and range start are read together under the clock's lock so they match.
                playbackTimer.lock.read {
                    currentPosition = playbackTimer.position
                    start = playbackTimer.rangeStart
                }
                // restartAt takes an offset from the range start, not an absolute position.
                playbackTimer.restartAt(currentPosition - start)
                playbackTimer.running = true
            }
        } else {
            // A seek or pause freezes the clock at the position it has now.
            playbackTimer.setPosition(playbackTimer.getCurrentPosition())
        }
    }

    companion object {
        @JvmStatic
        @Suppress("MemberVisibilityCanBePrivate")
        fun resetPlayback(instance: VideoState) {
            // Jumps back to the range start and keeps the current play or pause state.
            if (instance.playing) {
                instance.playbackTimer.restartAt(0L)
                instance.playbackTimer.running = true
            } else {
                instance.playbackTimer.setPosition(0L)
            }
        }
    }

    // w6-videocomp:
    /** Set by the composition operation: whether the shown time has a video frame (or sound). */
    @Volatile
    var hasVideoFrame = false

    /** Set when playback is to start as soon as the first frame is ready. */
    var autoPlayPending = false
}
