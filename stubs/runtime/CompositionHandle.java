// Stand-in for an internal class of Compose runtime (the first commit files it with runtime.State and runtime.ControlledComposition), not identified further: only the merged lambda in app/dispatch2/DispatchFunction0.kt, kind 3, names it; that kind never runs in the app.
package runtime;

/** The handle kind 3 carries beside its host. */
public class CompositionHandle {
}
