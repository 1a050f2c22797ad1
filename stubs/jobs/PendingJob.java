// Stand-in for an internal class of a library the shrinker merged into the app (not identified: only its merged lambda in app/tasks/DispatchTask.java, case 1, names it; that case never runs in the app).
package jobs;

/** A job handed to its runner by the merged task. */
public class PendingJob {
    /** The runner the job is submitted to. */
    public Object runner;
}
