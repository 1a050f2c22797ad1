/*
 * Holds one Boolean, Number or String, which each constructor rejects if null, and converts it on
 * demand to a boolean, int, long, String or Number. Equality and hashing compare integral numbers
 * by long value and other number pairs by double value. Everything else is compared by the wrapped
 * value's own equals and hashCode.
 */
package r9;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Objects;

import t9.i_2;

public final class v_2 extends s_2 {

    public final Serializable d;

    public v_2(Boolean bool) {
        Objects.requireNonNull(bool);
        this.d = bool;
    }

    public v_2(Number number) {
        Objects.requireNonNull(number);
        this.d = number;
    }

    public v_2(String str) {
        Objects.requireNonNull(str);
        this.d = str;
    }

    // True when the value is an integral number type.
    public static boolean w(v_2 primitive) {
        Serializable serializable = primitive.d;
        if (!(serializable instanceof Number)) {
            return false;
        }
        Number number = (Number) serializable;
        // Float, Double, BigDecimal and any other Number subtype count as not integral.
        if ((number instanceof BigInteger) || (number instanceof Long) || (number instanceof Integer) || (number instanceof Short) || (number instanceof Byte)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || v_2.class != obj.getClass()) {
            return false;
        }
        v_2 primitive = (v_2) obj;
        Serializable serializable = this.d;
        Serializable serializable2 = primitive.d;
        if (serializable == null) {
            if (serializable2 == null) {
                return true;
            }
            return false;
        } else if (w(this) && w(primitive)) {
            // Example: Integer 5 and Long 5 are equal because both reduce to the long 5.
            if (v().longValue() != primitive.v().longValue()) {
                return false;
            }
            return true;
        } else if (!(serializable instanceof Number) || !(serializable2 instanceof Number)) {
            // When only one side is a Number, the wrapped values' own equals decides, so Integer 5
            // and String "5" are not equal.
            return serializable.equals(serializable2);
        } else {
            double doubleValue = v().doubleValue();
            double doubleValue2 = primitive.v().doubleValue();
            // NaN is made equal to NaN here, unlike plain double ==; Float 1.5 and Double 1.5 are
            // equal.
            if (doubleValue == doubleValue2 || (Double.isNaN(doubleValue) && Double.isNaN(doubleValue2))) {
                z = true;
            } else {
                z = false;
            }
            return z;
        }
    }

    @Override
    public final boolean h() {
        Serializable serializable = this.d;
        if (serializable instanceof Boolean) {
            return ((Boolean) serializable).booleanValue();
        }
        // Non-Boolean values are parsed from their text, so only "true" in any letter case gives
        // true; numbers always give false.
        return Boolean.parseBoolean(r());
    }

    @Override
    public final int hashCode() {
        Serializable serializable = this.d;
        if (serializable == null) {
            return 31;
        }
        if (w(this)) {
            long longValue = v().longValue();
            // Folding the long's high and low 32 bits gives equal integral values equal hashes.
            return (int) (longValue ^ (longValue >>> 32));
        } else if (!(serializable instanceof Number)) {
            return serializable.hashCode();
        } else {
            long doubleToLongBits = Double.doubleToLongBits(v().doubleValue());
            return (int) (doubleToLongBits ^ (doubleToLongBits >>> 32));
        }
    }

    @Override
    public final int i() {
        if (this.d instanceof Number) {
            return v().intValue();
        }
        // Strings and Booleans go through Integer.parseInt of their text, so "12" gives 12 while
        // "true" or "1.5" throws NumberFormatException.
        return Integer.parseInt(r());
    }

    @Override
    public final long o() {
        if (this.d instanceof Number) {
            return v().longValue();
        }
        // Same rule with Long.parseLong.
        return Long.parseLong(r());
    }

    @Override
    public final String r() {
        Serializable serializable = this.d;
        if (serializable instanceof String) {
            return (String) serializable;
        }
        if (serializable instanceof Number) {
            return v().toString();
        }
        if (serializable instanceof Boolean) {
            return ((Boolean) serializable).toString();
        }
        throw new AssertionError("Unexpected value type: " + ((Object) serializable.getClass()));
    }

    public final Number v() {
        Serializable serializable = this.d;
        if (serializable instanceof Number) {
            return (Number) serializable;
        }
        if (serializable instanceof String) {
            // A String is returned as an i_2 made from its text; a Boolean throws.
            return new i_2((String) serializable);
        }
        throw new UnsupportedOperationException("Primitive is neither a number nor a string");
    }
}
