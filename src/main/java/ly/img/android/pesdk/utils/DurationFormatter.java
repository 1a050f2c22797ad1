/*
 * Formats a duration as text. It converts the duration to nanoseconds, then takes off whole
 * amounts for each TimeConverter in declared order, and each remainder goes on to the next
 * converter. Each non-zero amount becomes a TimePart. The parts are rendered as follows: no parts
 * gives the fallback text for zero. A single part may be promoted to the next larger unit. Two
 * neighbouring parts may be merged into the larger one. Anything else is joined with spaces. The
 * code treats the constant just before a converter in the enum as its next larger unit.
 */
package ly.img.android.pesdk.utils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;

public abstract class DurationFormatter {
    public static final String formatDuration(long duration, TimeUnit sourceUnit) {
        // A zero or negative duration never yields an amount greater than zero below, so it ends
        // up in the zero-parts fallback.
        long converted_nano_value = TimeUnit.NANOSECONDS.convert(duration, sourceUnit);
        ArrayList jav_parts = new ArrayList<>();
        for (TimeConverter converter : TimeConverter.values()) {
            // convert truncates, so this is the whole number of this unit left in the remainder.
            // For example, 90 seconds with a minutes converter gives 1, and 30 seconds' worth of
            // nanoseconds stays for the later converters.
            long compensation_nanos = converter.unit.convert(converted_nano_value, TimeUnit.NANOSECONDS);
            if (compensation_nanos > 0) {
                converted_nano_value -= TimeUnit.NANOSECONDS.convert(compensation_nanos, converter.unit);
                jav_parts.add(new TimePart(converter, compensation_nanos));
            }
        }
        String jav_str;
        if (jav_parts.size() == 0) {
            jav_str = TimeConverter.FALLBACK.format(0L);
        } else if (jav_parts.size() == 1) {
            TimePart dmg_part = (TimePart) jav_parts.get(0);
            TimePart jav_part = dmg_part;
            TimeConverter jav_converter = jav_part.converter;
            long converted_hex_value3 = jav_part.value;
            if (jav_converter.fitsInLargerUnit(converted_hex_value3)) {
                // The larger unit is the previous enum constant. LARGEST maps to itself, which
                // keeps ordinal() - 1 from reaching -1 for the first constant.
                TimeConverter hex_trigger1 = jav_converter != TimeConverter.LARGEST ? TimeConverter.values()[jav_converter.ordinal() - 1] : TimeConverter.LARGEST;
                jav_str = hex_trigger1.formatFrom(converted_hex_value3, jav_converter.unit);
            } else {
                jav_str = jav_converter.format(converted_hex_value3);
            }
        } else if (jav_parts.size() == 2
                && (((TimePart) jav_parts.get(1)).converter != TimeConverter.LARGEST ? TimeConverter.values()[((TimePart) jav_parts.get(1)).converter.ordinal() - 1] : TimeConverter.LARGEST) == ((TimePart) jav_parts.get(0)).converter
                && ((TimePart) jav_parts.get(1)).converter.fitsInLargerUnit(((TimePart) jav_parts.get(1)).value)) {
            // Two neighbouring parts are merged into one value of the larger part
            TimeConverter timeConverter3 = ((TimePart) jav_parts.get(0)).converter;
            long j = ((TimePart) jav_parts.get(1)).value;
            // Converts the larger part's amount into the smaller part's unit, adds the smaller
            // amount, and formats that total with the larger converter.
            return timeConverter3.formatFrom(((TimePart) jav_parts.get(1)).converter.unit.convert(((TimePart) jav_parts.get(0)).value, ((TimePart) jav_parts.get(0)).converter.unit) + j,
                    ((TimePart) jav_parts.get(1)).converter.unit);
        } else {
            // Separator is a single space, with no prefix or postfix. The limit -1 means no
            // truncation, so the "..." marker is never used.
            jav_str = CollectionsKt.joinToString(jav_parts, " ", "", "", -1, "...", part -> ((TimePart) part).converter.format(((TimePart) part).value));
        }
        return jav_str;
    }
}
