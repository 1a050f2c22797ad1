// Stand-in for an internal class of a library the shrinker merged into the app (not identified: only its merged lambda in app/tasks/DispatchTask.java, case 26, names it; that case never runs in the app).
package state;

/** Whether a piece of work was cancelled or has finished. */
public class CompletionState {
    public boolean cancelled;
    public boolean finished;
}
