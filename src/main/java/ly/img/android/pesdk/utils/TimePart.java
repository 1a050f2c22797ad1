/*
 * Immutable pair of a TimeConverter and an amount, built by DurationFormatter for each unit with a
 * non-zero amount. Equality and hashing cover both fields.
 */
package ly.img.android.pesdk.utils;

public final class TimePart {
    public final TimeConverter converter;
    public final long value;

    public TimePart(TimeConverter converter, long value) {
        this.converter = converter;
        this.value = value;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimePart)) {
            return false;
        }
        TimePart timePart = (TimePart) obj;
        // Converters are enum constants, so identity comparison is enough.
        return this.converter == timePart.converter && this.value == timePart.value;
    }

    public int hashCode() {
        // Combines both fields with the usual 31 multiplier, which keeps it consistent with
        // equals.
        return (this.converter.hashCode() * 31) + Long.hashCode(this.value);
    }

    public String toString() {
        return "Part(converter=" + this.converter + ", value=" + this.value + ')';
    }
}
