/*
 * Immutable pair of a nullability qualifier and a warning-only flag, with a copy helper that
 * selectively keeps the original's values, plus value-based equals, hashCode and toString.
 */
package app.types.nullability;

import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.NullabilityQualifier;

/**
 * Represents a nullability qualifier with migration status information.
 */
public final class NullabilityQualifierWithMigrationStatus {
    public final NullabilityQualifier qualifier;
    public final boolean isForWarningOnly;

    /**
     * Warning-only defaults to false here.
     */
    public NullabilityQualifierWithMigrationStatus(NullabilityQualifier qualifier) {
        this.qualifier = qualifier;
        this.isForWarningOnly = false;
    }

    public NullabilityQualifierWithMigrationStatus(NullabilityQualifier qualifier, boolean isForWarningOnly) {
        this.qualifier = qualifier;
        this.isForWarningOnly = isForWarningOnly;
    }

    // Bits set in flags take the value from the original instead of the argument.
    public static NullabilityQualifierWithMigrationStatus copy(
            NullabilityQualifierWithMigrationStatus original,
            NullabilityQualifier qualifier,
            boolean isForWarningOnly,
            int flags) {
        // Bit 1 keeps the original qualifier and bit 2 keeps the original flag: flags 3 reproduces
        // the original, 0 uses both arguments, and 2 takes the new qualifier with the old flag.
        if ((flags & 1) != 0) {
            qualifier = original.qualifier;
        }
        boolean warningOnly = (flags & 2) != 0 ? original.isForWarningOnly : isForWarningOnly;
        return new NullabilityQualifierWithMigrationStatus(qualifier, warningOnly);
    }

    @Override
    public final String toString() {
        return "NullabilityQualifierWithMigrationStatus(" +
                "qualifier=" + qualifier +
                ", isForWarningOnly=" + isForWarningOnly + ')';
    }

    @Override
    public final int hashCode() {
        // A null qualifier throws NullPointerException here; for a false flag the result is
        // qualifier.hashCode()*31 + 1237, since Boolean.hashCode gives 1237 for false and 1231 for
        // true.
        int hashResult = qualifier.hashCode() * 31;
        return hashResult + Boolean.hashCode(isForWarningOnly);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NullabilityQualifierWithMigrationStatus)) return false;

        NullabilityQualifierWithMigrationStatus typedOther = (NullabilityQualifierWithMigrationStatus) other;

        // Qualifiers are compared with ==, so by reference.
        if (this.qualifier != typedOther.qualifier)
            return false;

        return this.isForWarningOnly == typedOther.isForWarningOnly;
    }
}
