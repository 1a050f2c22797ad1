/*
 * Declares loadModule, which resolves a module name with a VersionSelector into a DynamiteModule
 * selection result.
 */
package app.dynamite;

import com.google.android.gms.dynamite.DynamiteModule;

import android.content.Context;

/**
 * Provides loaders for modules.
 */
public interface LoaderProvider {
    DynamiteModule.VersionPolicy.SelectionResult loadModule(Context context, String module, VersionSelector selector);
}
