// Stand-in for an internal class of a library the shrinker merged into the app (not identified: only its merged lambda in app/dispatch2/DispatchFunction0.kt, kind 17, names it; that kind never runs in the app).
package support;

/** Holds the handler kind 17 passes its request to. */
public class HandlerHolder {
    public Object handler;
}
