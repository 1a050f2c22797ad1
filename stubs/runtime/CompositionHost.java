// Stand-in for an internal class of Compose runtime (the first commit files it with runtime.State and runtime.ControlledComposition), not identified further: only the merged lambda in app/dispatch2/DispatchFunction0.kt, kind 3, names it; that kind never runs in the app.
package runtime;

/** The host that kind 3 updates; the library's own update is not known. */
public class CompositionHost {
    public static void update(CompositionHost host, Object first, Object second) {
        throw new UnsupportedOperationException("library-internal update not available in this build");
    }
}
