// Stand-in for an internal class of a library the shrinker merged into the app (not identified: only its merged lambda in app/dispatch2/DispatchFunction0.kt, kind 3, names it; that kind never runs in the app).
package runtime;

/** The handle kind 3 carries beside its host. */
public class CompositionHandle {
}
