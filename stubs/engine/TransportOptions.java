// Stand-in for the engine.io client's Transport.Options as the merged websocket.WebSocketClient names it.
package engine;

import java.util.List;
import java.util.Map;

import okhttp3.WebSocket;

/**
 * Where and how a transport connects.
 */
public class TransportOptions {
    public String hostname;
    public String path;
    public String timestampParam;
    public boolean secure;
    public boolean timestampRequests;
    public int port = -1;
    public Map<String, String> query;
    public Map<String, List<String>> extraHeaders;
    public WebSocket.Factory webSocketFactory;
}
