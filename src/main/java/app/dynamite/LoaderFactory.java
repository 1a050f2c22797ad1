/*
 * Wraps DelegateLastClassLoader construction over a path and a first loader; reset does nothing.
 */
package app.dynamite;

import dalvik.system.DelegateLastClassLoader;

public abstract class LoaderFactory {
    public static void reset() {}

    public static DelegateLastClassLoader create(String path, ClassLoader first) {
        return new DelegateLastClassLoader(path, first);
    }
}
