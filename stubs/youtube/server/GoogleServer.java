package youtube.server;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.model.CdnSettings;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.ChannelSnippet;
import com.google.api.services.youtube.model.IngestionInfo;
import com.google.api.services.youtube.model.LiveBroadcast;
import com.google.api.services.youtube.model.LiveBroadcastContentDetails;
import com.google.api.services.youtube.model.LiveBroadcastSnippet;
import com.google.api.services.youtube.model.LiveBroadcastStatus;
import com.google.api.services.youtube.model.LiveStream;
import com.google.api.services.youtube.model.LiveStreamSnippet;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * Replaces Google's services that the YouTube set-up reaches, on this machine (the setting `swishlive.google` points
 * the app at it): Google's sign-in, a sign-in service, as a plain stand-in (the authorization page signs in the account
 * of {@link #signInAs} at once and redirects with a code; the token endpoint exchanges the code for an access token),
 * and a small working YouTube Data API v3 that keeps channels, broadcasts and streams: channels (mine), liveBroadcasts
 * (list upcoming, insert, update, delete, bind) and liveStreams (insert, list by id). A channel that is not enabled
 * for live streaming gets YouTube's 403 "liveStreamingNotEnabled" on a broadcast insert. Run alone with
 * {@code java youtube.server.GoogleServer PORT}.
 */
public final class GoogleServer {
    private static final GsonFactory JSON = GsonFactory.getDefaultInstance();
    /** The ingest address given to every stream; the app sends RTMP to the setting swishlive.rtmp.ingest anyway. */
    public static final String INGEST_ADDRESS = "rtmp://a.rtmp.youtube.com/live2";

    private final HttpServer server;
    private final Map<String, Channel> channels = new LinkedHashMap<>();
    private final Map<String, Boolean> liveEnabled = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** Broadcasts and streams by id, with the id of the channel that owns them. */
    public final Map<String, LiveBroadcast> broadcasts = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, LiveStream> streams = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, String> owners = new HashMap<>();
    private volatile String signedInChannel;

    public GoogleServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException | IOException e) {
                send(exchange, 500, error(500, String.valueOf(e)));
            }
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        GoogleServer server = new GoogleServer(Integer.parseInt(args[0]));
        server.addChannel("UC-channel", "My channel", true);
        server.signInAs("UC-channel");
    }

    /** The base address to give the setting swishlive.google. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a channel of its own Google account; [enabled] says whether it may stream live. */
    public synchronized void addChannel(String id, String title, boolean enabled) {
        channels.put(id, new Channel().setId(id).setSnippet(new ChannelSnippet().setTitle(title)));
        liveEnabled.put(id, enabled);
    }

    /** The account that the next sign-in on the authorization page signs in. */
    public void signInAs(String channelId) {
        signedInChannel = channelId;
    }

    /** A broadcast scheduled beforehand on [channelId] (as in YouTube Studio), with a stream bound to it. */
    public synchronized LiveBroadcast scheduleBroadcast(String channelId, String title) {
        LiveStream stream = newStream(channelId, new LiveStream().setSnippet(new LiveStreamSnippet().setTitle(title))
                .setCdn(new CdnSettings().setIngestionType("rtmp")));
        LiveBroadcast broadcast = newBroadcast(channelId, new LiveBroadcast()
                .setSnippet(new LiveBroadcastSnippet().setTitle(title).setDescription("Scheduled"))
                .setContentDetails(new LiveBroadcastContentDetails()));
        broadcast.getContentDetails().setBoundStreamId(stream.getId());
        broadcast.getStatus().setLifeCycleStatus("ready");
        return broadcast;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        if (path.equals("/o/oauth2/v2/auth")) {
            String code = UUID.randomUUID().toString();
            codes.put(code, signedInChannel);
            exchange.getResponseHeaders().add("Location", query.get("redirect_uri") + "?code=" + code + "&state="
                    + URLEncoder.encode(query.get("state"), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        if (path.equals("/token")) {
            Map<String, String> body = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String channelId = codes.remove(body.get("code"));
            if (channelId == null) {
                send(exchange, 400, "{\"error\":\"invalid_grant\"}");
                return;
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, channelId);
            send(exchange, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\",\"expires_in\":3600}");
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String channelId = authorization == null ? null : tokens.get(authorization.replace("Bearer ", ""));
        if (channelId == null) {
            send(exchange, 401, error(401, "Request had invalid authentication credentials."));
            return;
        }
        String route = method + " " + path.replaceFirst("^/youtube/v3", "");
        switch (route) {
            case "GET /channels":
                send(exchange, 200, list(List.of(channels.get(channelId))));
                return;
            case "GET /liveBroadcasts": {
                List<Object> items = new ArrayList<>();
                for (LiveBroadcast broadcast : broadcasts.values()) {
                    String status = broadcast.getStatus().getLifeCycleStatus();
                    if (channelId.equals(owners.get(broadcast.getId())) && !"complete".equals(status)
                            && !"live".equals(status)) {
                        items.add(broadcast);
                    }
                }
                send(exchange, 200, list(items));
                return;
            }
            case "POST /liveBroadcasts": {
                if (!liveEnabled.get(channelId)) {
                    send(exchange, 403, error(403, "The user is not enabled for live streaming."));
                    return;
                }
                LiveBroadcast broadcast = JSON.fromInputStream(body(exchange), LiveBroadcast.class);
                send(exchange, 200, JSON.toString(newBroadcast(channelId, broadcast)));
                return;
            }
            case "PUT /liveBroadcasts": {
                LiveBroadcast update = JSON.fromInputStream(body(exchange), LiveBroadcast.class);
                LiveBroadcast broadcast = owned(channelId, broadcasts, update.getId());
                if (broadcast == null) {
                    send(exchange, 404, error(404, "Broadcast not found"));
                    return;
                }
                broadcast.getStatus().setPrivacyStatus(update.getStatus().getPrivacyStatus());
                send(exchange, 200, JSON.toString(broadcast));
                return;
            }
            case "DELETE /liveBroadcasts":
                if (owned(channelId, broadcasts, query.get("id")) == null) {
                    send(exchange, 404, error(404, "Broadcast not found"));
                    return;
                }
                broadcasts.remove(query.get("id"));
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
                return;
            case "POST /liveBroadcasts/bind": {
                LiveBroadcast broadcast = owned(channelId, broadcasts, query.get("id"));
                if (broadcast == null || owned(channelId, streams, query.get("streamId")) == null) {
                    send(exchange, 404, error(404, "Broadcast or stream not found"));
                    return;
                }
                broadcast.getContentDetails().setBoundStreamId(query.get("streamId"));
                broadcast.getStatus().setLifeCycleStatus("ready");
                send(exchange, 200, JSON.toString(broadcast));
                return;
            }
            case "POST /liveStreams": {
                LiveStream stream = JSON.fromInputStream(body(exchange), LiveStream.class);
                send(exchange, 200, JSON.toString(newStream(channelId, stream)));
                return;
            }
            case "GET /liveStreams": {
                List<Object> items = new ArrayList<>();
                for (String id : query.getOrDefault("id", "").split(",")) {
                    LiveStream stream = owned(channelId, streams, id);
                    if (stream != null) {
                        items.add(stream);
                    }
                }
                send(exchange, 200, list(items));
                return;
            }
            default:
                send(exchange, 404, error(404, "Not found: " + route));
        }
    }

    private LiveBroadcast newBroadcast(String channelId, LiveBroadcast broadcast) {
        broadcast.setId(UUID.randomUUID().toString());
        if (broadcast.getStatus() == null) {
            broadcast.setStatus(new LiveBroadcastStatus().setPrivacyStatus("public"));
        }
        broadcast.getStatus().setLifeCycleStatus("created");
        broadcasts.put(broadcast.getId(), broadcast);
        owners.put(broadcast.getId(), channelId);
        return broadcast;
    }

    private LiveStream newStream(String channelId, LiveStream stream) {
        stream.setId(UUID.randomUUID().toString());
        stream.getCdn().setIngestionInfo(new IngestionInfo().setIngestionAddress(INGEST_ADDRESS)
                .setStreamName(UUID.randomUUID().toString().substring(0, 19)));
        streams.put(stream.getId(), stream);
        owners.put(stream.getId(), channelId);
        return stream;
    }

    private <T> T owned(String channelId, Map<String, T> items, String id) {
        return id != null && channelId.equals(owners.get(id)) ? items.get(id) : null;
    }

    private static String list(List<?> items) throws IOException {
        GenericJson response = new GenericJson();
        response.setFactory(JSON);
        response.set("items", items);
        return response.toString();
    }

    /** A Google API error answer, as the client library reads it. */
    private static String error(int code, String message) {
        String text = message.replace("\\", "\\\\").replace("\"", "\\\"");
        return "{\"error\":{\"code\":" + code + ",\"message\":\"" + text + "\",\"errors\":[{\"message\":\"" + text + "\"}]}}";
    }

    /** The request's body; the client library gzips what it sends. */
    private static InputStream body(HttpExchange exchange) throws IOException {
        boolean gzip = "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"));
        return gzip ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
