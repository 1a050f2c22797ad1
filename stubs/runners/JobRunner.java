// Stand-in for an internal class of a library the shrinker merged into the app (not identified: only its merged lambda in app/tasks/DispatchTask.java, case 1, names it; that case never runs in the app).
package runners;

/** Runs the tasks submitted to it. */
public interface JobRunner {
    void submit(Runnable task);
}
