// Stand-in for the img.ly editor SDK's time and step helpers (not served by any registry).
@file:JvmName("TimeExtensionsKt")

package extensions

import app.model.LinkedNode
import media.LinkTarget
import java.util.concurrent.TimeUnit

/** This duration, given in [from], expressed in [to]. */
fun Long.convertTime(from: TimeUnit, to: TimeUnit): Long = to.convert(this, from)

/** The largest power of two not above this count, at least 1. */
fun Int.snapToStep(): Int = if (this <= 1) 1 else Integer.highestOneBit(this)

/** A composition time inside this part, as a time of the part's source video. */
fun LinkTarget.toSourceTime(time: Long): Long = time - startTime + ((this as? LinkedNode)?.trimStart ?: 0L)
