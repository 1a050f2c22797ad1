/*
 * Lets any implementer reach the shared Defaults.INSTANCE through the defaults constant.
 */
package app.access;

public interface DefaultsProvider {
    public static final Defaults defaults = Defaults.INSTANCE;
}
