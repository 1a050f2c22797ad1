// Stand-in for the img.ly editor SDK's cached frame entry (not served by any registry).
package cache;

/**
 * A cached bitmap together with the time key it was stored under.
 */
public final class TimestampedBitmap {
  public final Object time;
  public final Object bitmap;

  public TimestampedBitmap(Object time, Object bitmap) {
    this.time = time;
    this.bitmap = bitmap;
  }
}
