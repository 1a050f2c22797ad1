/*
 * Formats millisecond times and rewrites date text from one SimpleDateFormat pattern to another,
 * in the device's default locale and time zone.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the clip files: a file's name holds its recording time, shown in another pattern.
 */
public final class DateUtil {
    private DateUtil() {
    }

    /** The time {@code millis} written with {@code pattern}. */
    public static String formatTimestamp(String pattern, long millis) {
        // A new formatter per call, since SimpleDateFormat keeps mutable parse state; millis
        // counts from the epoch.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * {@code date}, written with {@code fromPattern}, rewritten with {@code toPattern}; a date that
     * does not parse is returned as it is.
     */
    public static String convert(String date, String toPattern, String fromPattern) {
        try {
            // parse(String) reads from the start of the text and may stop before its end, so text
            // after the date is ignored.
            Date parsed = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date);
            return parsed == null ? date : new SimpleDateFormat(toPattern, Locale.getDefault()).format(parsed);
        } catch (ParseException e) {
            // Text the pattern cannot read comes back unchanged instead of failing.
            return date;
        }
    }
}
