// Stand-in for the img.ly editor SDK's when-branch table of its handle and alignment values (not served by any registry).
package util;

/** Branch index of a handle type or alignment value; the values are declared in branch order, so it is the value itself. */
public final class EffectStateIndex {
    private EffectStateIndex() {
    }

    public static int ordinal(int value) {
        return value;
    }
}
