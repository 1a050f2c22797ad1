package app.capsule;

public enum OutputTarget {
    STUDIO,
    BLUETOOTH;

    /**
     * Built once from values(), in declaration order: STUDIO, then BLUETOOTH.
     */
    private static final xc.a_2 entries = t8.J_2.F(values());

    public static xc.a_2 getEntries() {
        return entries;
    }
}
