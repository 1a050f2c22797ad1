// Stand-in for an internal class of a library the shrinker merged into the app (not identified: only its merged lambda in app/tasks/DispatchTask.java, case 1, names it; that case never runs in the app).
package jobs;

/** The task that case 1 submits for its pending job; the library's own body is not known. */
public final class PendingJobTask implements Runnable {
    public final Object job;
    public final int kind;

    public PendingJobTask(Object job, int kind) {
        this.job = job;
        this.kind = kind;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("library-internal task not available in this build");
    }
}
