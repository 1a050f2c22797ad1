/*
 * Engine transport that opens a WebSocket through OkHttp, builds the URL from the transport
 * options, and sends encoded packets over it. doOpen emits the request headers for listeners,
 * assembles the request and wires a ListenerBridge so socket events call back into this object;
 * doClose releases the socket, and write encodes each packet against a shared counter.
 */
package websocket;

import bridge.ListenerBridge;

import encoding.EncodeCallback;

import engine.TransportBase;
import engine.TransportOptions;

import io.socket.parseqs.ParseQS;
import io.socket.yeast.Yeast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Logger;

import packets.EnginePacket;
import packets.PacketCodec;

import app.fragment.effects.FragmentEffectUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

public final class WebSocketClient extends TransportBase {

    public static final Logger LOG = Logger.getLogger(WebSocketClient.class.getName());
    public WebSocket webSocket;

    public WebSocketClient(TransportOptions options) {
        super(options);
    }

    @Override
    public final void doClose() {
        WebSocket socket = this.webSocket;
        if (socket != null) {
            socket.close(1000, "");
            // Nulling the field makes a second doClose do nothing; 1000 is the normal-closure
            // code.
            this.webSocket = null;
        }
    }

    @Override
    public final void doOpen() {
        // Case-insensitive keys merge headers that differ only in case; the same map is emitted
        // and then sent, so listener changes reach the request.
        Map treeMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        Map map = this.extraHeaders;
        if (map != null) {
            treeMap.putAll(map);
        }
        emit("requestHeaders", treeMap);
        WebSocket.Factory factory = this.webSocketFactory;
        if (factory == null) {
            // A new OkHttpClient is made on each open when no factory is configured.
            factory = new OkHttpClient();
        }
        Request.Builder requestBuilder = new Request.Builder();
        Map queryParams = this.query;
        if (queryParams == null) {
            queryParams = new HashMap();
        }
        String str = this.secure ? "wss" : "ws";
        int i = this.port;
        // The port is only spelled out when it differs from the scheme's default
        String concatWithInt = (i <= 0 || ("wss".equals(str) && i == 443) || (("ws".equals(str) && i == 80) || i <= 0)) ? "" : FragmentEffectUtils.concatWithInt(":", i);
        if (this.timestampRequests) {
            // When query came from the options, the timestamp goes into that same map, replacing
            // the previous value on each open.
            queryParams.put(this.timestampParam, Yeast.yeast());
        }
        String queryString = ParseQS.encode(queryParams);
        if (queryString.length() > 0) {
            queryString = "?".concat(queryString);
        }
        String host = this.hostname;
        if (host.contains(":")) {
            // An IPv6 literal such as ::1 needs brackets so its colons are not read as a port
            // separator.
            host = FragmentEffectUtils.concatThree("[", host, "]");
        }

        requestBuilder.url(new StringBuilder(str).append("://").append(host).append(concatWithInt).append(this.path).append(queryString).toString());

        for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
            String key = (String) entry.getKey();
            for (String value : (List<String>) entry.getValue()) {
                // Each value in a list becomes its own header line, since addHeader does not
                // replace earlier ones.
                requestBuilder.addHeader(key, value);
            }
        }
        Request request = requestBuilder.build();
        ListenerBridge bridge = new ListenerBridge(0, 0);
        bridge.callback = this;
        bridge.listener = this;
        // OkHttp makes the upgrade request (key, version, permessage-deflate) and checks the answer.
        WebSocket socket = factory.newWebSocket(request, bridge);
        this.webSocket = socket;
    }

    @Override
    public final void write(EnginePacket[] packets) {
        this.writable = false;
        ResultRunnable resultRunnable = new ResultRunnable(4, this, this);
        int length = packets.length;
        // One-element array so every EncodeCallback shares the same count, starting at the number
        // of packets.
        int[] remaining = {length};
        for (EnginePacket packet : packets) {
            int i = this.readyState;
            // Once readyState is neither 1 nor 2 the method returns without encoding the remaining
            // packets, and writable stays false.
            if (i != 1 && i != 2) {
                return;
            }
            PacketCodec.encodePacket(packet, new EncodeCallback(this, this, remaining, resultRunnable, 9));
        }
    }
}
