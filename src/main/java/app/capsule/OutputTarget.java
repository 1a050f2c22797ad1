/*
 * Lists the two output targets; entries is built once from values() and returned by getEntries.
 */
package app.capsule;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum OutputTarget {
    STUDIO,
    BLUETOOTH;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
