// Stand-in for an internal class of a library the shrinker merged into the app (not identified: only its merged lambda in app/tasks/DispatchTask.java, case 26, names it; that case never runs in the app).
package selection;

/** Work waiting on a dispatcher, with its completion state. */
public abstract class PendingWork {
    public Object state;

    public abstract void complete();
}
