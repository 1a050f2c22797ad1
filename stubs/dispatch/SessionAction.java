// Stand-in for an internal class of a library the shrinker merged into the app (not identified: only its merged lambda in app/tasks/DispatchTask.java, case 27, names it; that case never runs in the app).
package dispatch;

/** The session action that case 27 dispatches; the library's own body is not known. */
public final class SessionAction implements Runnable {
    public final DispatchSession session;
    public final int kind;

    public SessionAction(DispatchSession session, int kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("library-internal action not available in this build");
    }
}
