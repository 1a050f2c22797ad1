// Stand-in for an internal class of a library the shrinker merged into the app (not identified: only its merged lambda in app/dispatch2/DispatchFunction0.kt, default kind, names it; that kind never runs in the app).
package events;

/** A listener registered with a {@link sessions.SessionManager}. */
public interface SessionListener {
}
