// Stand-in for the socket.io client's Manager.reconnect timer task as the merged app.service.DispatchTask
// names it.
package app.socket;

import app.service.DispatchTask;

import io.socket.thread.EventThread;

import java.util.TimerTask;

/**
 * When the backoff delay is over, runs the reconnect attempt (DispatchTask kind 7) on the event
 * thread.
 */
public final class ReconnectTimerTask extends TimerTask {
    public final Object manager;

    public ReconnectTimerTask(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // The timer fires on its own thread. exec hands a DispatchTask holding this task to the
        // event thread, where kind 7 picks the reconnect step.
        EventThread.exec(new DispatchTask(this, 7));
    }
}
