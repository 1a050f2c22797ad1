package app.dynamite;

import app.loading.LibraryLoadResult;

import android.content.Context;

/**
 * Provides loaders for modules.
 */
public interface LoaderProvider {
    LibraryLoadResult loadModule(Context context, String module, VersionSelector selector);
}
