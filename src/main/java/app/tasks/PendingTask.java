// Stand-in for the engine.io client's event-thread tasks as the merged app.service.DispatchTask names them.
package app.tasks;

import app.engine.Transport;
import app.service.DispatchTask;

import io.socket.thread.EventThread;

import packets.EnginePacket;

/**
 * Kind 22 sends the packets in arg over the transport in target; any other kind is the socket's
 * ping timeout, which closes the socket in target (DispatchTask kind 8) on the event thread.
 */
public final class PendingTask implements Runnable {
    /**
     * 22 picks the send branch; every other value takes the event-thread branch.
     */
    public final int kind;
    public final Object target;
    /**
     * Read only by kind 22, where it must be an EnginePacket array.
     */
    public final Object arg;

    public PendingTask(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        // For kind 22 the casts throw ClassCastException unless target is a Transport and arg an
        // EnginePacket[].
        if (kind == 22) {
            ((Transport) target).send((EnginePacket[]) arg);
        } else {
            // The work is queued with EventThread.exec rather than done on the calling thread, and
            // this task itself is handed to the DispatchTask.
            EventThread.exec(new DispatchTask(this, 8));
        }
    }
}
