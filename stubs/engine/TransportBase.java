// Stand-in for the engine.io client's Transport with its options as the merged websocket.WebSocketClient
// names it.
package engine;

import java.util.List;
import java.util.Map;

import okhttp3.WebSocket;

/**
 * A transport and the connection settings it was made with.
 */
public abstract class TransportBase extends app.engine.Transport {
    public final String hostname;
    public final String path;
    public final String timestampParam;
    public final boolean secure;
    public final boolean timestampRequests;
    public final int port;
    public Map query;
    public final Map<String, List<String>> extraHeaders;
    public final WebSocket.Factory webSocketFactory;

    public TransportBase(TransportOptions options) {
        this.hostname = options.hostname;
        this.path = options.path;
        this.timestampParam = options.timestampParam;
        this.secure = options.secure;
        this.timestampRequests = options.timestampRequests;
        this.port = options.port;
        this.query = options.query;
        this.extraHeaders = options.extraHeaders;
        this.webSocketFactory = options.webSocketFactory;
    }
}
