// Stand-in for the img.ly editor SDK's duration formatter units (not served by any registry).
package ly.img.android.pesdk.utils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The units a duration is written in, largest first, each with its suffix.
 */
public enum TimeConverter {
  HOURS(TimeUnit.HOURS, "h"),
  MINUTES(TimeUnit.MINUTES, "min"),
  SECONDS(TimeUnit.SECONDS, "s"),
  MILLISECONDS(TimeUnit.MILLISECONDS, "ms");

  public static final TimeConverter LARGEST = HOURS;
  /** The unit a zero duration is written in. */
  public static final TimeConverter FALLBACK = SECONDS;

  public final TimeUnit unit;
  public final String suffix;

  TimeConverter(TimeUnit unit, String suffix) {
    this.unit = unit;
    this.suffix = suffix;
  }

  public String format(long value) {
    return value + " " + suffix;
  }

  /**
   * True when this many of this unit make a tenth-exact value of the next larger unit, so it can
   * be written in that unit with one decimal (30 s as 0.5 min, but not 17 s).
   */
  public boolean fitsInLargerUnit(long value) {
    if (this == LARGEST) {
      return false;
    }
    long ratio = unit.convert(1, values()[ordinal() - 1].unit);
    return (value * 10) % ratio == 0;
  }

  /** value, given in fromUnit, written in this unit with one decimal when it is not whole. */
  public String formatFrom(long value, TimeUnit fromUnit) {
    long perUnit = fromUnit.convert(1, unit);
    if (perUnit <= 0 || value % perUnit == 0) {
      return format(unit.convert(value, fromUnit));
    }
    return String.format(Locale.ROOT, "%.1f %s", value / (double) perUnit, suffix);
  }
}
