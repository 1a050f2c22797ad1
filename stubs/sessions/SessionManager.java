// Stand-in for an internal class of a library the shrinker merged into the app (not identified: only its merged lambda in app/dispatch2/DispatchFunction0.kt, default kind, names it; that kind never runs in the app).
package sessions;

import events.SessionListener;

import java.util.ArrayList;
import java.util.List;

/** Keeps its listeners and a notifier that is refreshed when they change. */
public class SessionManager {
    /** Refreshed after the listeners change. */
    public interface Notifier {
        void refresh();
    }

    public final List<SessionListener> listeners = new ArrayList<>();
    public Notifier notifier;
}
