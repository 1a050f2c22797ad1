/*
 * Exposes PermissionsHelper.INSTANCE through a static field named Companion.
 */
package app.capsule;

/**
 * Holds the shared PermissionsHelper.
 */
public final class PermissionsHelperHolder {
    public static final int $stable = 0;
    public static final PermissionsHelper Companion = PermissionsHelper.INSTANCE;
}
