/*
 * Two team sides, A and B, each carrying a fixed index, 0 and 1, that matches its declaration
 * order.
 */
package app.capsule;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TeamSide {
    A(0),
    B(1);
    
    private static final EnumEntries<TeamSide> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int index;

    public static EnumEntries<TeamSide> getEntries() {
        return $ENTRIES;
    }

    public final int getIndex() {
        return this.index;
    }

    private TeamSide(int index) {
        this.index = index;
    }
}
