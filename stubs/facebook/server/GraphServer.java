package facebook.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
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
 * Replaces Facebook's Graph API for the Facebook set-up, on this machine (the setting `swishlive.facebook` gives the
 * SDK the domain {@link #domain()}): a small working Graph API keeping one user, the pages they manage
 * (each with its page token), the groups they administer and live videos: {@code GET /me} (with {@code accounts}),
 * {@code GET /me/groups}, {@code POST /{page or group}/live_videos} (a new live video with its stream URL) and the same
 * call with {@code end_live_video} (ends that target's live videos). Facebook Login, a sign-in service, is a plain
 * stand-in: {@link #logIn} issues the user's token with the permissions asked for, as the login dialog would.
 * It speaks plain HTTP: the setting java.protocol.handler.pkgs=facebook.server maps the SDK's https://graph.&lt;domain&gt;
 * onto {@link #baseUrl()} ({@link facebook.server.https.Handler}). Run alone with
 * {@code java facebook.server.GraphServer PORT}.
 */
public final class GraphServer {
    /** The RTMP address given to every live video; the app sends RTMP to the setting swishlive.rtmp.ingest anyway. */
    public static final String INGEST_ADDRESS = "rtmps://live-api-s.facebook.com:443/rtmp";

    private final HttpServer server;
    private final String userId = "100001";
    private String userName = "Facebook user";
    private final Map<String, JSONObject> pages = new LinkedHashMap<>();
    private final Map<String, JSONObject> groups = new LinkedHashMap<>();
    /** Tokens issued: the user's and each page's, by token, with the id they act for. */
    private final Map<String, String> tokens = new HashMap<>();
    /** Live videos by id: id, title, description, target, stream_url, status (LIVE or VOD once ended). */
    public final Map<String, JSONObject> liveVideos = Collections.synchronizedMap(new LinkedHashMap<>());

    public GraphServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException | JSONException | IOException e) {
                send(exchange, 500, error(1, String.valueOf(e)));
            }
        });
        server.start();
    }

    public static void main(String[] args) throws IOException, JSONException {
        GraphServer server = new GraphServer(Integer.parseInt(args[0]));
        server.addPage("Club page");
        server.addGroup("Supporters");
        System.out.println(server.domain());
    }

    /** The plain HTTP address this server answers on. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The domain to give the setting swishlive.facebook: the SDK calls https://graph.&lt;domain&gt;, so "graph." stays a
     * user name in front of this machine's address and port.
     */
    public String domain() {
        return "stub@127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A page the user manages, with its own page token; returns its id. */
    public synchronized String addPage(String name) throws JSONException {
        String id = String.valueOf(200001 + pages.size());
        String token = "page-" + UUID.randomUUID();
        tokens.put(token, id);
        pages.put(id, new JSONObject().put("id", id).put("name", name).put("category", "Sports Team")
                .put("access_token", token));
        return id;
    }

    /** A group the user administers; returns its id. */
    public synchronized String addGroup(String name) throws JSONException {
        String id = String.valueOf(300001 + groups.size());
        groups.put(id, new JSONObject().put("id", id).put("name", name));
        return id;
    }

    /** The login dialog's answer: the user's access token, granted the permissions asked for. */
    public synchronized String logIn(String name) {
        userName = name;
        String token = "user-" + UUID.randomUUID();
        tokens.put(token, userId);
        return token;
    }

    public String userId() {
        return userId;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> params = new HashMap<>();
        form(exchange.getRequestURI().getRawQuery(), params);
        if (exchange.getRequestMethod().equals("POST")) body(exchange, params);
        String path = exchange.getRequestURI().getPath().replaceFirst("^/v[0-9.]+/*", "/");
        String actor = tokens.get(params.get("access_token"));
        if (actor == null) {
            send(exchange, 400, error(190, "Invalid OAuth access token."));
            return;
        }
        List<String> parts = new ArrayList<>(List.of(path.substring(1).split("/")));
        if (parts.get(0).equals("me")) parts.set(0, actor);
        String target = parts.get(0);
        String edge = parts.size() > 1 ? parts.get(1) : "";
        // The user's token reads the user and their groups and publishes to groups; a page publishes with its token.
        boolean allowed = target.equals(actor) || (actor.equals(userId) && groups.containsKey(target));
        if (!allowed || !(target.equals(userId) || pages.containsKey(target) || groups.containsKey(target))) {
            send(exchange, 403, error(200, "Permissions error"));
        } else if (edge.isEmpty() && target.equals(userId)) {
            JSONObject me = new JSONObject().put("id", userId).put("name", userName);
            if (params.getOrDefault("fields", "").contains("accounts")) {
                me.put("accounts", new JSONObject().put("data", new JSONArray(pages.values())));
            }
            send(exchange, 200, me.toString());
        } else if (edge.equals("groups") && target.equals(userId)) {
            send(exchange, 200, new JSONObject().put("data", new JSONArray(groups.values())).toString());
        } else if (edge.equals("live_videos") && "true".equals(params.get("end_live_video"))) {
            for (JSONObject video : liveVideos.values()) {
                if (video.getString("target").equals(target)) video.put("status", "VOD");
            }
            send(exchange, 200, new JSONObject().put("success", true).toString());
        } else if (edge.equals("live_videos") && exchange.getRequestMethod().equals("POST")) {
            String id = String.valueOf(400001 + liveVideos.size());
            String key = "FB-" + id + "-" + UUID.randomUUID().toString().substring(0, 8);
            JSONObject video = new JSONObject().put("id", id).put("target", target).put("status", "LIVE")
                    .put("title", params.getOrDefault("title", "")).put("description", params.getOrDefault("description", ""))
                    .put("stream_url", INGEST_ADDRESS + "/" + key).put("secure_stream_url", INGEST_ADDRESS + "/" + key);
            liveVideos.put(id, video);
            send(exchange, 200, new JSONObject().put("id", id).put("stream_url", video.get("stream_url"))
                    .put("secure_stream_url", video.get("secure_stream_url")).toString());
        } else {
            send(exchange, 400, error(100, "Unknown path components: " + path));
        }
    }

    /** Reads the request's multipart form (the SDK's POST body, gzipped when it says so) into [params]. */
    private static void body(HttpExchange exchange, Map<String, String> params) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (!type.contains("boundary=")) {
            form(body, params);
            return;
        }
        for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
            int name = part.indexOf("name=\"");
            int value = part.indexOf("\r\n\r\n");
            if (name < 0 || value < 0) continue;
            params.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    part.substring(value + 4).replaceFirst("\r\n$", ""));
        }
    }

    private static void form(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String error(int code, String message) {
        return "{\"error\":{\"message\":" + JSONObject.quote(message) + ",\"type\":\"OAuthException\",\"code\":" + code + "}}";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
