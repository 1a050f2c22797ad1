// Stand-in for an internal class of a library the shrinker merged into the app (not identified: only its merged lambda in app/tasks/DispatchTask.java, cases 26 and 27, names it; those cases never run in the app).
package dispatch;

import selection.PendingWork;

/** A dispatcher with at most one pending piece of work and one current task. */
public abstract class TaskDispatcher implements Dispatcher {
    public PendingWork pendingWork;
    public Object currentTask;

    public abstract void dispatch(Runnable task);
}
