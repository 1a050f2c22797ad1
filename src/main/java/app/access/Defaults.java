/*
 * Holds a shared Defaults instance and a DefaultConfig built from null.
 */
package app.access;

import app.config.DefaultConfig;

public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();
    public static final DefaultConfig config = new DefaultConfig(null);
}
