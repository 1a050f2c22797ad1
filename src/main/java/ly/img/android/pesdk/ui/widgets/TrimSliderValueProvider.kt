/*
 * Supplies one value to a trim slider, chosen by mode. Mode 0 builds a text drawer for the
 * slider's popup. Mode 1 gives the current playback position, mode 2 the trim end and mode 3 the
 * trim start, each read from the selected clip when there is one and from the trim settings
 * otherwise. Any other mode gives the length of one video frame.
 */
package ly.img.android.pesdk.ui.widgets

import android.graphics.Typeface
import composition.LinkedNode
import ly.img.android.pesdk.backend.decoder.VideoSource
import text.TextDrawer
import timing.TimeUtils

class TrimSliderValueProvider(
    val slider: TrimSlider,
    val mode: Int
) : () -> Any {

    fun valueInNanoseconds(): Long {
        when (mode) {
            1 -> {
                val selectedVideo = slider.selectedVideo
                // The position is clamped to the slider start, so it never reports a time before
                // it. With a selected clip, the raw presentation time is first converted by
                // TimeUtils.toVideoTime.
                return Math.max(
                    if (selectedVideo != null) {
                        TimeUtils.toVideoTime(selectedVideo, slider.videoState.presentationTime.get())
                    } else {
                        slider.videoState.presentationTime.get()
                    },
                    slider.startTimeInNanoseconds
                )
            }
            2 -> {
                val selectedVideo = slider.selectedVideo
                val endTime = if (selectedVideo != null) {
                    (selectedVideo as LinkedNode).endTimeInNano
                } else {
                    slider.trimSettings.endTime
                }
                // A negative end time counts as unset and falls back to the full length, so an end
                // of -1 gives videoDurationInNanoseconds.
                return if (endTime < 0L) slider.videoDurationInNanoseconds else endTime
            }
            3 -> {
                val selectedVideo = slider.selectedVideo
                return if (selectedVideo != null) {
                    (selectedVideo as LinkedNode).startTimeInNano
                } else {
                    slider.trimSettings.startTime
                }
            }
            else -> {
                // With no loaded source or no format info, 60 fps is assumed, so a length is still
                // returned.
                val frameRate = slider.loadState.videoSource?.fetchFormatInfo()?.frameRate ?: 60.0
                return VideoSource.framesDurationInNano(1, frameRate)
            }
        }
    }

    override fun invoke(): Any {
        return when (mode) {
            0 -> {
                val typeface = Typeface.DEFAULT
                // Each call makes a new drawer and copies the slider's popup paint into its main
                // paint.
                TextDrawer(typeface).apply { mainPaint.set(slider.popupTextPaint) }
            }
            else -> valueInNanoseconds()
        }
    }
}
