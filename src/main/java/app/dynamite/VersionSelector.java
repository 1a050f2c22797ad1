/*
 * Declares two int-returning version lookups for a named module in a Context.
 */
package app.dynamite;

import android.content.Context;

public interface VersionSelector {
    int getVersion(Context context, String module);

    int selectVersion(Context context, String module, boolean force);
}
