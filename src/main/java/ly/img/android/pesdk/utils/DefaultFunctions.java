// Stand-in for the img.ly editor SDK's default callbacks (not served by any registry).
package ly.img.android.pesdk.utils;

import app.live.functions.OneArgFunction;

/** Callbacks used when the caller gives none. */
public final class DefaultFunctions {
    /** Finalizing a cached value needs no work by default. */
    public static final OneArgFunction DEFAULT_FINALIZE = value -> null;

    /**
     * The private constructor leaves only the static callbacks; DEFAULT_FINALIZE ignores the value
     * it gets and returns null.
     */
    private DefaultFunctions() {
    }
}
