// Stand-in for the img.ly editor SDK's VideoCompositionSettings.VideoPart (not served by any registry).
package app.gl

import ly.img.android.pesdk.backend.decoder.VideoSource

/**
 * One clip of a video composition: its source and the trimmed span in nanoseconds (a trim end of
 * -1 means up to the end of the source).
 */
class PropertyFactory @JvmOverloads constructor(
    @JvmField val videoSource: VideoSource,
    @JvmField var trimStart: Long = 0L,
    @JvmField var trimEnd: Long = -1L,
)
