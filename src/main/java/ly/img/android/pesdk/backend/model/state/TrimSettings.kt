package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import authorization.Feature

import common.ParcelCreator

import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

import mathutils.clamp

import app.settingslist.SettingsField

import statehelpers.ForceTrim

/**
 * Settings class for the Trim State of the [VideoEditor].
 */
open class TrimSettings : ImglySettings {

  constructor() : this(null)

  constructor(parcel: Parcel?) : super(parcel)

  var forceTrimMode: ForceTrim by SettingsField(
      this, ForceTrim.SILENT, ForceTrim::class.java, RevertStrategy.NONE, true, arrayOf(),
      Feature.TRIM, null, null, null, null)

  private fun videoDuration() = getStateModel(VideoState::class.java).duration

  var isMuted: Boolean by SettingsField(
      this, false, Boolean::class.javaObjectType, RevertStrategy.NONE, true, arrayOf("TrimSettings.MUTE_STATE"),
      null, null, null, null, null)

  private var allowEndFrameShiftingValue: Boolean by SettingsField(
      this, false, Boolean::class.javaObjectType, RevertStrategy.NONE, true, arrayOf("TrimSettings.MUTE_STATE"),
      null, null, null, null, null)

  private var startTimeValue: Long by SettingsField(
      this, 0L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("TrimSettings.START_TIME"),
      Feature.TRIM, null, null, null, null)

  private var endTimeValue: Long by SettingsField(
      this, -1L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("TrimSettings.END_TIME"),
      Feature.TRIM, null, null, null, null)

  /**
   * Start of the trim in nanoseconds; a set value goes through [setTrimStartTime].
   */
  var startTime: Long
    get() = startTimeValue
    set(value) = setTrimStartTime(value)

  /**
   * End of the trim in nanoseconds, -1 while none is set; a set value goes through [setTrimEndTime].
   */
  var endTime: Long
    get() = endTimeValue
    set(value) = setTrimEndTime(value)

  /**
   * Default minimum is 500,000,000 ns, half a second.
   */
  private val minimalVideoLengthValue: Long by SettingsField(
      this, 500_000_000L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf("TrimSettings.MIN_TIME"),
      Feature.TRIM, null, null, null, null)

  private val maximumVideoLengthInNanosecondsValue: Long by SettingsField(
      this, -1L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf("TrimSettings.MAX_TIME"),
      Feature.TRIM, null, null, null, null)

  /**
   * Entries without a feature are always revertible; others only while their feature is enabled.
   */
  final override fun isEntryRevertible(feature: Feature?): Boolean =
      feature?.let { isSupported(it) } ?: true

  /**
   * Minimal trim time in nano seconds
   * @see System.nanoTime
   */
  val minTrimLength get() = minimalVideoLengthValue

  /**
   * Maximum trim time in nano seconds
   * If set to -1 there is no maximum
   * @see System.nanoTime
   */
  val maxTrimLength: Long
    get() {
      val value = maximumVideoLengthInNanosecondsValue

      // A positive maximum is held between the minimum length and the video duration; otherwise
      // the full duration is the limit.
      return if (value > 0) {
        value.clamp(minTrimLength, videoDuration())
      } else {
        videoDuration()
      }
    }

  /**
   * Start of a trim in nano seconds
   * @see System.nanoTime
   */
  fun setTrimStartTime(value: Long) {
    // With end frame shifting the start is taken as given; the end adjusts to it later.
    if (allowEndFrameShiftingValue) {
      startTimeValue = value
    } else {
      val maxValue = trimDuration()
      // Example: end 10 s, max 4 s, min 0.5 s lets the start range from 6 s to 9.5 s.
      val minValue = Math.max(maxValue - maxTrimLength, 0L)
      val border = Math.max(maxValue - minTrimLength, 0L)
      startTimeValue = value.clamp(minValue, border)
    }
  }

  /**
   * Returns the start time clamped to the range allowed by the current end time.
   */
  fun trimmedStartTime(): Long {
    val end = trimDuration()
    return startTimeValue.clamp(
        Math.max(end - maxTrimLength, 0L),
        Math.max(end - minTrimLength, 0L)
    )
  }

  /**
   * End of a trim in nano seconds
   * @see System.nanoTime
   */
  fun setTrimEndTime(value: Long) {
    if (value <= 0) {
      if (endTimeValue != value)
        endTimeValue = value
    } else {
      if (allowEndFrameShiftingValue) {
        startTimeValue = trimmedStartTime()
        endTimeValue = value
      } else {
        val start = startTimeValue
        // A negative duration means unknown and removes the upper cap.
        val duration = videoDuration().let {
          if (it >= 0) it else null
        } ?: Long.MAX_VALUE

        val fit = (value).clamp(
            (start + minTrimLength).coerceAtMost(duration),
            (start + maxTrimLength).coerceAtMost(duration)
        )

        endTimeValue = fit
      }
    }
  }

  /**
   * Returns the end time clamped to the range allowed by the start time and the trim lengths.
   * If no end time is set, the video duration is used.
   */
  fun trimDuration(): Long {
    val duration = videoDuration().let {
      // Durations of 1 or less count as unknown, so only the trim lengths bound the end.
      if (it > 1) it else null
    } ?: Long.MAX_VALUE
    val start = startTimeValue
    var end = endTimeValue

    // An unset end falls back to the video duration and is stored when a maximum length exists, so
    // the limit takes effect.
    if (end <= 0) {
      end = videoDuration()
      if (maximumVideoLengthInNanosecondsValue != -1L) {
        setTrimEndTime(end)
      }
    }

    // Example: start 2 s, min 0.5 s, max 4 s, duration 10 s keeps the end between 2.5 s and 6 s.
    return end.clamp(
        (start + minTrimLength).coerceAtMost(duration),
        (start + maxTrimLength).coerceAtMost(duration)
    )
  }

  @SuppressWarnings("unused") // A Generator for parcelable
  companion object {
    @JvmField val CREATOR: Parcelable.Creator<TrimSettings> = ParcelCreator(22)
  }

  @Throws(CloneNotSupportedException::class)
  final override fun clone(): Any = super.clone()
}
