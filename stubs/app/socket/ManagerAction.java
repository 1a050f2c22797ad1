// Stand-in for the socket.io client's Manager actions run on the event thread, as the merged
// app.service.DispatchTask names them.
package app.socket;

/**
 * Kind 0 opens the manager's socket and tells the callback how it went.
 */
public final class ManagerAction implements Runnable {
    public final int kind;
    public final SocketManager manager;
    public final Object callback;

    public ManagerAction(int kind, SocketManager manager, Object callback) {
        this.kind = kind;
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (kind == 0) {
            manager.open((SocketManager.OpenCallback) callback);
        }
    }
}
