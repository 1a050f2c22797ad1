/*
 * Immutable, non-revertible wrapper around one value, whose equality, hash and text form depend on
 * that value alone.
 */
package app.settingslist;

import kotlin.jvm.internal.Intrinsics;

public final class ValueHolder implements NonRevertibleMarker {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ValueHolder)) {
            return false;
        }
        ValueHolder other = (ValueHolder) o;
        // The comparison handles null, so two holders of null are equal.
        if (!Intrinsics.areEqual(this.value, other.value)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object value = this.value;
        // A null value hashes to 0, matching equals.
        int hashCode = (value == null) ? 0 : value.hashCode();
        return hashCode;
    }

    @Override
    public final String toString() {
        // For example, a holder of 5 prints Value(value=5).
        return "Value(value=" + this.value + ")";
    }
}
