/*
 * Adds one string field's hash into a running hash, the way generated hashCode methods chain their
 * fields.
 */
package hashing;

/**
 * One step of a data class's hashCode: adds a field's hash to the hash so far and multiplies by the
 * factor, so {@code combine(b, a.hashCode() * 31, 31)} is {@code (a.hashCode() * 31 + b.hashCode()) * 31}.
 */
public final class HashCombiner {
    private HashCombiner() {
    }

    public static int combine(String value, int hash, int factor) {
        // Overflow wraps in int arithmetic; a null value throws NullPointerException.
        return (hash + value.hashCode()) * factor;
    }
}
