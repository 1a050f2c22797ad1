// Stand-in for the img.ly editor SDK's video composition part type (not served by any registry).
package media

import app.model.ObserverList
import ly.img.android.pesdk.backend.decoder.VideoSource

/**
 * One part of a video composition: where it sits on the composition timeline ([startTime] to
 * [endTime]), which source it plays and which stretch of that source ([trimStart] to [trimEnd]).
 */
interface LinkTarget {
    val startTime: Long
    val endTime: Long
    val videoSource: VideoSource
    var trimStart: Long
    var trimEnd: Long
    val isTrimmed: Boolean
    val callbacks: ObserverList
}
