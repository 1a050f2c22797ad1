package websocket;

import bridge.ListenerBridge;

import app.callbacks.MultiplexCallback;

import checks.NullChecks;

import com.bumptech.glide.QueryEncoder;
import com.google.android.gms.internal.play_billing.BuilderUtils;

import connection.HttpCall;

import egl.EglContextList;

import encoding.EncodeCallback;

import engine.TransportBase;
import engine.TransportOptions;

import handshake.UpgradeCallback;

import http.CallEventListener;
import http.HeaderList;
import http.HttpClient;
import http.HttpClientBuilder;
import http.RequestBuilder;
import http.WebSocketFactory;

import ids.UniqueIds;

import java.net.ProtocolException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Logger;

import packets.EnginePacket;
import packets.PacketCodec;

import tasks.TaskQueueRunner;

import app.fragment.effects.FragmentEffectUtils;

import ws.DefaultWebSocket;

public final class WebSocketClient extends TransportBase {

    public static final Logger LOG = Logger.getLogger(TransportLog.class.getName());
    public DefaultWebSocket webSocket;

    public WebSocketClient(TransportOptions options) {
        super(options);
    }

    @Override
    public final void doClose() {
        DefaultWebSocket socket = this.webSocket;
        if (socket != null) {
            socket.close(1000, "");
            this.webSocket = null;
        }
    }

    @Override
    public final void doOpen() {
        Map treeMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        Map map = this.extraHeaders;
        if (map != null) {
            treeMap.putAll(map);
        }
        emit("requestHeaders", treeMap);
        WebSocketFactory factory = this.webSocketFactory;
        if (factory == null) {
            factory = new HttpClient();
        }
        RequestBuilder requestBuilder = new RequestBuilder();
        Map queryParams = this.query;
        if (queryParams == null) {
            queryParams = new HashMap();
        }
        String str = this.secure ? "wss" : "ws";
        int i = this.port;
        // The port is only spelled out when it differs from the scheme's default
        String concatWithInt = (i <= 0 || ("wss".equals(str) && i == 443) || (("ws".equals(str) && i == 80) || i <= 0)) ? "" : FragmentEffectUtils.concatWithInt(":", i);
        if (this.timestampRequests) {
            queryParams.put(this.timestampParam, UniqueIds.generate());
        }
        String queryString = QueryEncoder.encode(queryParams);
        if (queryString.length() > 0) {
            queryString = "?".concat(queryString);
        }
        String host = this.hostname;
        if (host.contains(":")) {
            host = FragmentEffectUtils.concatThree("[", host, "]");
        }

        requestBuilder.url(BuilderUtils.joinToBuilder(str, "://").append(host).append(concatWithInt).append(this.path).append(queryString).toString());

        for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
            String key = (String) entry.getKey();
            for (String value : (List<String>) entry.getValue()) {
                NullChecks.checkParameter(key, "name");
                NullChecks.checkParameter(value, "value");
                requestBuilder.headers.add(key, value);
            }
        }
        EglContextList request = requestBuilder.build();
        ListenerBridge bridge = new ListenerBridge(0, 0);
        bridge.callback = this;
        bridge.listener = this;
        DefaultWebSocket socket = new DefaultWebSocket(TaskQueueRunner.INSTANCE, request, bridge, new Random(), ((HttpClient) factory).pingInterval, ((HttpClient) factory).compressionThreshold);
        EglContextList originalRequest = socket.originalRequest;
        if (((HeaderList) originalRequest.headers).get("Sec-WebSocket-Extensions") != null) {
            socket.fail(new ProtocolException("Request header not permitted: 'Sec-WebSocket-Extensions'"));
        } else {
            HttpClientBuilder clientBuilder = ((HttpClient) factory).newBuilder();
            CallEventListener noneListener = CallEventListener.NONE;
            clientBuilder.eventListenerFactory = new MultiplexCallback(noneListener, 18);
            clientBuilder.protocols(DefaultWebSocket.PROTOCOLS);
            HttpClient upgradeClient = new HttpClient(clientBuilder);
            RequestBuilder upgradeBuilder = originalRequest.newBuilder();
            upgradeBuilder.header("Upgrade", "websocket");
            upgradeBuilder.header("Connection", "Upgrade");
            upgradeBuilder.header("Sec-WebSocket-Key", socket.key);
            upgradeBuilder.header("Sec-WebSocket-Version", "13");
            upgradeBuilder.header("Sec-WebSocket-Extensions", "permessage-deflate");
            EglContextList upgradeRequest = upgradeBuilder.build();
            socket.call = new HttpCall(upgradeClient, upgradeRequest, true);
            socket.call.enqueue(new UpgradeCallback(socket, upgradeRequest));
        }
        this.webSocket = socket;
    }

    @Override
    public final void write(EnginePacket[] packets) {
        this.writable = false;
        ResultRunnable resultRunnable = new ResultRunnable(4, this, this);
        int length = packets.length;
        int[] remaining = {length};
        for (EnginePacket packet : packets) {
            int i = this.readyState;
            if (i != 1 && i != 2) {
                return;
            }
            PacketCodec.encodePacket(packet, new EncodeCallback(this, this, remaining, resultRunnable, 9));
        }
    }
}
