package app.capsule;

/**
 * Holds one shared PermissionsHelper, built with a null argument.
 */
public final class PermissionsHelperHolder {
    public static final int $stable = 0;
    public static final PermissionsHelper Companion = new PermissionsHelper(null);
}
