/*
 * Reads an enum value packed into a bit range of a flags int. The range width comes from the
 * number of entries, and c maps the extracted number back to the entry with that number.
 */
package md;

import kotlin.reflect.jvm.internal.impl.protobuf.Internal;

public final class c_2 extends d_2 {
    public final Internal.EnumLite[] c;

    public c_2(int offset, Internal.EnumLite[] enumEntries) {
        super(offset, bitWidth(enumEntries));
        this.c = enumEntries;
    }

    // Number of bits needed to hold the highest entry index.
    private static int bitWidth(Internal.EnumLite[] enumEntries) {
        int width;
        if (enumEntries == null) {
            throw new IllegalArgumentException("Argument for @NotNull parameter 'enumEntries' of kotlin/reflect/jvm/internal/impl/metadata/deserialization/Flags$EnumLiteFlagField.bitWidth must not be null");
        }
        // For example, 5 entries give maxIndex 4, whose highest set bit is bit 2, so the width is
        // 3. A single entry gives width 1.
        int maxIndex = enumEntries.length - 1;
        if (maxIndex == 0) {
            width = 1;
        } else {
            for (int i = 31; i >= 0; i--) {
                if (((1 << i) & maxIndex) != 0) {
                    return i + 1;
                }
            }
            throw new IllegalStateException("Empty enum: " + String.valueOf(enumEntries.getClass()));
        }
        return width;
    }

    public final Object c(int flags) {
        // Masks b bits starting at bit a, then shifts them down. For example, a=2, b=3 and flags
        // 0b10100 give 5. Returns null when no entry has that number.
        int number = (flags & (((1 << this.b) - 1) << this.a)) >> this.a;
        for (Internal.EnumLite entry : this.c) {
            if (entry.getNumber() == number) {
                return entry;
            }
        }
        return null;
    }
}
