// Stand-in for the project's deployed HTTP Cloud Functions (see Callables in this folder for the callables): a loopback
// HTTP server that the setting swishlive.functions points the app at, each function doing its work on the
// Authentication and Firestore stand-ins of this source root, as the server functions do with the Admin SDK.
package com.google.firebase.functions;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The HTTP functions by path: `POST /auth-getCustomToken` {usage, firebaseUid} answers {token}, a custom token for
 * that uid; `POST /dailymotionGetReplaysFromLive-dailymotionGetReplaysFromLive?scheduledLiveId=&videoId=` (the
 * in-house platform's end of a live) marks that scheduled live stopped, 404 for one that does not exist (the video
 * host's replays are not had here). An unknown path gets 404. Run alone with {@code java com.google.firebase.functions.FunctionsServer PORT}.
 */
public final class FunctionsServer {
    private final HttpServer server;

    public FunctionsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "{\"error\":\"" + e + "\"}");
            }
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new FunctionsServer(Integer.parseInt(args[0]));
    }

    /** The base address to give the setting swishlive.functions. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/auth-getCustomToken") && exchange.getRequestMethod().equals("POST")) {
            JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject answer = new JsonObject();
            answer.addProperty("token", FirebaseAuth.getInstance().createCustomToken(body.get("firebaseUid").getAsString()));
            send(exchange, 200, answer.toString());
        } else if (path.equals("/dailymotionGetReplaysFromLive-dailymotionGetReplaysFromLive") && exchange.getRequestMethod().equals("POST")) {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String id = query.replaceFirst("^.*?(^|&)scheduledLiveId=([^&]*).*$", "$2");
            DocumentReference scheduledLive = FirebaseFirestore.getInstance().collection("ScheduledLives").document(id);
            if (id.equals(query) || !scheduledLive.get().getResult().exists()) {
                send(exchange, 404, "{\"error\":\"NOT_FOUND\"}");
                return;
            }
            scheduledLive.update("liveStopped", true);
            send(exchange, 200, "{}");
        } else {
            send(exchange, 404, "{\"error\":\"NOT_FOUND\"}");
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
