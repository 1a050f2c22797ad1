// Stand-in for the engine.io client's WebSocket listener closure as the merged websocket.ResultRunnable
// names it.
package listener;

/**
 * Holds the transport (client) that a websocket event is handed to on the event thread.
 */
public final class ReedSolomonEncoder {
    public final Object client;

    public ReedSolomonEncoder(Object client) {
        this.client = client;
    }
}
