// Stand-in for the img.ly editor SDK's empty per-context value factory (not served by any registry).
package app.gl;

import app.live.functions.NoArgFunction;

/** Factories for per-context values. */
public final class ContextLocalFactory {
    /** Starts every context with no value. */
    public static final NoArgFunction fallbackFactory = () -> null;

    /**
     * The class has no instances. Its only member is the static factory, which always yields null,
     * so every per-context read starts at null.
     */
    private ContextLocalFactory() {
    }
}
