// Stand-in for the socket.io client's Manager.reconnect open callback as the merged
// app.service.DispatchTask names it.
package app.reconnect;

import app.service.DispatchTask;
import app.socket.ReconnectTimerTask;
import app.socket.SocketManager;

/**
 * Result of one reconnect attempt of the manager behind owner (the DispatchTask of a
 * ReconnectTimerTask): "reconnect" on success, "reconnect_error" otherwise.
 */
public final class RoxLoadCompanion implements SocketManager.OpenCallback {
    /**
     * Expected to be a DispatchTask whose target is a ReconnectTimerTask.
     */
    public final Object owner;
    public final int kind;

    public RoxLoadCompanion(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void call(Exception err) {
        // This chain of casts throws ClassCastException if owner or its target is anything else.
        SocketManager manager = (SocketManager) ((ReconnectTimerTask) ((DispatchTask) owner).target).manager;
        if (err != null) {
            SocketManager.logger.fine("reconnect attempt error");
            // reconnecting is cleared before the next reconnect() call, and reconnect_error is
            // emitted only after that call.
            manager.reconnecting = false;
            manager.reconnect();
            manager.emit("reconnect_error", err);
        } else {
            SocketManager.logger.fine("reconnect success");
            // The count is read before it is reset, so the event carries the number of attempts:
            // after 3 attempts, reconnect is emitted with 3 and the next failure counts from 0.
            int attempts = manager.backoff.attempts;
            manager.reconnecting = false;
            manager.backoff.attempts = 0;
            manager.emit("reconnect", attempts);
        }
    }
}
