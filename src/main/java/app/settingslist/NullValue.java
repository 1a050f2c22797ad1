/*
 * A stateless, non-revertible marker exposed as one shared instance.
 */
package app.settingslist;

public final class NullValue implements NonRevertibleMarker {
    public static final NullValue INSTANCE;

    static {
        INSTANCE = new NullValue();
    }
}
