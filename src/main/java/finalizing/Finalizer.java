// Stand-in for the img.ly editor SDK's finalize hook of a cached GL read-back (not served by any registry).
package finalizing;

import ly.img.android.pesdk.utils.FinalizeReference;

/**
 * Hands the owner's cached value to the owner's finalize callback when the garbage collector
 * drops the owner; valid records whether the cached value still fits its source.
 */
public final class Finalizer {
    public FinalizeReference owner;
    public boolean valid;

    @Override
    protected void finalize() throws Throwable {
        try {
            FinalizeReference reference = owner;
            // The callback runs only when both the owner and its cached value are set; with
            // nothing cached, finalizing does nothing.
            if (reference != null && reference.userData != null) {
                reference.finalizeCallback.invoke(reference.userData);
            }
        } finally {
            // In the finally block, so the superclass finalize still runs when the callback
            // throws.
            super.finalize();
        }
    }
}
