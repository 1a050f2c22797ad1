// Stand-in for the engine.io client's WebSocket.write encode callback as the merged
// websocket.WebSocketClient names it.
package encoding;

import java.util.logging.Logger;

import okhttp3.WebSocket;
import okio.ByteString;

import websocket.WebSocketClient;

/**
 * Sends one encoded packet over the client's websocket; after the last of the batch (remaining
 * reaches 0) it runs done.
 */
public final class EncodeCallback {
    public final Object self;
    public final Object client;
    /**
     * A one-element array, so every callback holding the same array counts down the same value.
     */
    public final int[] remaining;
    public final Runnable done;
    public final int kind;

    public EncodeCallback(Object self, Object client, int[] remaining, Runnable done, int kind) {
        this.self = self;
        this.client = client;
        this.remaining = remaining;
        this.done = done;
        this.kind = kind;
    }

    public void call(Object encoded) {
        // client must be a WebSocketClient, or the cast throws ClassCastException before anything
        // is sent.
        WebSocket webSocket = ((WebSocketClient) client).webSocket;
        try {
            // Strings go out as text frames and byte arrays as binary frames; a value of any other
            // type is not sent but is still counted.
            if (encoded instanceof String) {
                webSocket.send((String) encoded);
            } else if (encoded instanceof byte[]) {
                webSocket.send(ByteString.of((byte[]) encoded));
            }
        } catch (IllegalStateException e) {
            Logger logger = WebSocketClient.LOG;
            logger.fine("websocket closed before we could write");
        }
        // Example: with remaining starting at 3, the third call takes it to 0 and is the only one
        // that runs done.
        remaining[0]--;
        if (remaining[0] == 0) {
            done.run();
        }
    }
}
