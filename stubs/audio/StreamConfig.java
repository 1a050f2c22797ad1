// Stand-in for the img.ly editor SDK's audio sample/time conversions (not served by any registry).
package audio;

/**
 * Converts between frame indices at a sample rate and times in nanoseconds.
 */
public final class StreamConfig {
  private static final double NANOS_PER_SECOND = 1_000_000_000.0;

  private StreamConfig() {
  }

  /** Time in nanoseconds at which the frame starts. */
  public static long sampleIndexToTime(long sampleIndex, int sampleRate) {
    return samplesToNanos(sampleIndex, sampleRate);
  }

  /** Index of the frame playing at the time in nanoseconds. */
  public static long timeToSampleIndex(long timeInNanos, int sampleRate) {
    return Math.round(timeInNanos * (double) sampleRate / NANOS_PER_SECOND);
  }

  /** Duration in nanoseconds of this many frames. */
  public static long samplesToNanos(long samples, int sampleRate) {
    return Math.round(samples * NANOS_PER_SECOND / sampleRate);
  }
}
