/*
 * Opens class-path resources as input streams. getResourceStream looks the path up through this
 * class's own loader and falls back to the system loader when that loader is null; loadResource
 * only delegates to it. Any throwable, checked or not, is rethrown without being wrapped.
 */
package app.resource;

import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class ResourceLoader {
    public static InputStream getResourceStream(String path) {
        try {
            Intrinsics.checkNotNullParameter(path, "path");
            ClassLoader classLoader = ResourceLoader.class.getClassLoader();
            if (classLoader == null) {
                return ClassLoader.getSystemResourceAsStream(path);
            }
            URL resource = classLoader.getResource(path);
            if (resource == null) {
                // A missing resource yields null rather than an exception.
                return null;
            }
            URLConnection connection = resource.openConnection();
            // Caches are turned off so each call opens its own connection instead of reusing a
            // shared cached one.
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (Throwable thrown) {
            // rethrow always throws, so this throw is never reached; it only lets the catch block
            // end without a return.
            throw rethrow(thrown);
        }
    }

    /** The same stream, under the name its function reference calls. */
    public static InputStream loadResource(String path) {
        return getResourceStream(path);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
