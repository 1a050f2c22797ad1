// Stand-in for an internal class of a library the shrinker merged into the app (not identified: only its merged lambda in app/tasks/DispatchTask.java, case 27, names it; that case never runs in the app).
package dispatch;

/** A session and the dispatcher its actions go to. */
public class DispatchSession {
    public Dispatcher dispatcher;
}
