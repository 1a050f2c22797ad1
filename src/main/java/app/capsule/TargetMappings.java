/*
 * Maps the OutputTarget ordinals to case numbers, giving STUDIO 1 and BLUETOOTH 2. A constant
 * absent at run time is caught and keeps 0.
 */
package app.capsule;

// Ordinal-to-case table for switches over OutputTarget.
public abstract class TargetMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[OutputTarget.values().length];
        try {
            mapping[OutputTarget.STUDIO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[OutputTarget.BLUETOOTH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
