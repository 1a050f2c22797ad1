// Stand-in for the partner platform API (production https://partner-api.example), which runs and tests cannot reach:
// a small HTTP server on this machine answering, from the data it keeps, what the app asks of it: the partner
// user's platforms (GET /platforms), the scheduled feeds of a platform's creators page by page (GET /feeds) and the
// stream of a code-based platform's code (GET /code?code=KEY). Point the app at it with the setting swishlive.partner
// (youtube.live.LiveRepository.partnerUrl). Run alone: java partner.PartnerApiServer [port [data.json]], where the
// file holds {"platforms": [...], "feeds": {"creatorId": [...]}, "codes": {"KEY": {"streamURL", "streamKey"}}}.
package partner;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A loopback HTTP server for the partner API; its data can be added to while it runs. */
public final class PartnerApiServer implements Closeable {
    private final HttpServer server;
    private final JSONArray platforms = new JSONArray();
    private final JSONObject feeds = new JSONObject();
    private final JSONObject codes = new JSONObject();

    public PartnerApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the setting swishlive.partner. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds a platform of the partner user ({"id", "name", "uid", "channels": [{"id", "name"}]}). */
    public synchronized void addPlatform(JSONObject platform) {
        platforms.put(platform);
    }

    /** Adds a scheduled feed ({"id", "name", "description", "streamid", "start", "end", ...}) of [creatorId]. */
    public synchronized void addFeed(String creatorId, JSONObject feed) throws JSONException {
        if (!feeds.has(creatorId)) feeds.put(creatorId, new JSONArray());
        feeds.getJSONArray(creatorId).put(feed);
    }

    /** Makes [code] the key of the stream at [streamUrl] with [streamKey]. */
    public synchronized void addCode(String code, String streamUrl, String streamKey) throws JSONException {
        codes.put(code, new JSONObject().put("streamURL", streamUrl).put("streamKey", streamKey));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            boolean signedIn = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).startsWith("Bearer ");
            if (!"GET".equals(exchange.getRequestMethod())) {
                answer(exchange, 405, error("method not allowed"));
            } else if (path.equals("/code")) {
                JSONObject stream = codes.optJSONObject(String.valueOf(query.get("code")));
                answer(exchange, stream == null ? 404 : 200, stream == null ? error("unknown code") : stream);
            } else if (path.equals("/platforms") || path.equals("/feeds")) {
                if (!signedIn) {
                    answer(exchange, 401, error("missing token"));
                } else if (path.equals("/platforms")) {
                    answer(exchange, 200, new JSONObject().put("message", new JSONObject().put("platforms", platforms)));
                } else {
                    answerFeeds(exchange, creatorFeeds(String.valueOf(query.get("creatorId"))), query);
                }
            } else {
                answer(exchange, 404, error("not found"));
            }
        } catch (JSONException | NumberFormatException e) {
            answer(exchange, 400, error(String.valueOf(e.getMessage())));
        }
    }

    /** The feeds of the creators [creatorIds] lists as the app sends them ("7, 8"), one creator after the other. */
    private JSONArray creatorFeeds(String creatorIds) throws JSONException {
        JSONArray all = new JSONArray();
        for (String creator : creatorIds.split(",")) {
            JSONArray creatorFeeds = feeds.optJSONArray(creator.trim());
            for (int i = 0; creatorFeeds != null && i < creatorFeeds.length(); i++) all.put(creatorFeeds.get(i));
        }
        return all;
    }

    /** One page of the creators' feeds: [limit] from [offset]; creators with none are not found. */
    private void answerFeeds(HttpExchange exchange, JSONArray all, Map<String, String> query) throws IOException, JSONException {
        if (all.length() == 0) {
            answer(exchange, 404, error("no scheduled feeds"));
            return;
        }
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : all.length();
        JSONArray page = new JSONArray();
        for (int i = Math.max(offset, 0); i < all.length() && page.length() < limit; i++) page.put(all.get(i));
        answer(exchange, 200, new JSONObject().put("message", page));
    }

    private static JSONObject error(String message) {
        return new JSONObject(Collections.singletonMap("error", message));
    }

    private static void answer(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        PartnerApiServer server = new PartnerApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 1) {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
            JSONArray list = data.optJSONArray("platforms");
            for (int i = 0; list != null && i < list.length(); i++) server.addPlatform(list.getJSONObject(i));
            JSONObject byCreator = data.optJSONObject("feeds");
            for (Iterator<String> it = byCreator == null ? null : byCreator.keys(); it != null && it.hasNext(); ) {
                String creator = it.next();
                JSONArray creatorFeeds = byCreator.getJSONArray(creator);
                for (int i = 0; i < creatorFeeds.length(); i++) server.addFeed(creator, creatorFeeds.getJSONObject(i));
            }
            JSONObject byCode = data.optJSONObject("codes");
            for (Iterator<String> it = byCode == null ? null : byCode.keys(); it != null && it.hasNext(); ) {
                String code = it.next();
                JSONObject stream = byCode.getJSONObject(code);
                server.addCode(code, stream.getString("streamURL"), stream.getString("streamKey"));
            }
        }
        System.out.println("Partner API at " + server.baseUrl());
    }
}
