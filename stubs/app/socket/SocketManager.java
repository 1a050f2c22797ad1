// Stand-in for the socket.io client's Manager as the merged app.service.DispatchTask names it.
package app.socket;

import app.engine.EngineSocket;

import io.socket.emitter.Emitter;

import java.util.Timer;
import java.util.logging.Logger;

/**
 * Keeps one engine.io socket and reconnects it after a drop, counting the attempts, until
 * skipReconnect is set.
 */
public class SocketManager extends Emitter {
    public static final Logger logger = Logger.getLogger(SocketManager.class.getName());
    public boolean skipReconnect;
    public boolean reconnecting;
    public final Backoff backoff = new Backoff();
    public EngineSocket engine;

    /** Told whether opening the engine socket worked (null) or not (the error). */
    public interface OpenCallback {
        void call(Exception err);
    }

    /** Reconnect attempts made since the last successful connection. */
    public static final class Backoff {
        public int attempts;
    }

    /** Schedules the next reconnect attempt after a delay that grows with the attempts, unless one is under way or off. */
    public void reconnect() {
        if (reconnecting || skipReconnect) {
            return;
        }
        reconnecting = true;
        backoff.attempts++;
        // Each attempt here waits one more second than the last, and there is no limit on
        // attempts. socket.io's Manager instead takes its delay from an exponential backoff with
        // jitter, and gives up once its configured reconnection attempts run out.
        new Timer(true).schedule(new ReconnectTimerTask(this), 1000L * backoff.attempts);
    }

    /** Tells callback once the engine socket is open (null) or fails (the error). */
    public void open(OpenCallback callback) {
        if (engine == null || engine.readyState == 4) {
            callback.call(new IllegalStateException("No engine socket to open"));
            return;
        }
        if (engine.readyState == 2) {
            callback.call(null);
            return;
        }
        logger.fine("waiting for the engine socket to open");
        engine.once("open", args -> callback.call(null));
        engine.once("error", args -> callback.call(args.length > 0 && args[0] instanceof Exception ? (Exception) args[0] : new IllegalStateException("Connection error")));
    }
}
