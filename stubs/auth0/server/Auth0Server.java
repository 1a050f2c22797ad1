/*
 * Serves three paths of a local OAuth sign-in from one synchronized handler. /authorize files its
 * query under a fresh single-use code. /oauth/token removes that code, compares the verifier's
 * SHA-256 with the stored challenge and signs an id token. The JWKS path publishes the public half
 * of the key pair made at construction. A runtime or security exception in the handler becomes a
 * 500 JSON error.
 */
package auth0.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the partner's Auth0 tenant, a sign-in service, on this machine (the setting `swishlive.auth0` points
 * the app at it). A plain stand-in: it keeps accounts by email ({@link #addAccount}); its authorization page signs in
 * the account of {@link #signInAs} at once and redirects with a code (an account it does not keep gets
 * `access_denied`); its token endpoint exchanges the code (with the PKCE verifier) for credentials whose id token,
 * signed RS256 with the key of its JWKS, carries the email claim the app reads; it issues no refresh tokens, so a
 * stored session's renewal is refused. Run alone with
 * {@code java auth0.server.Auth0Server PORT EMAIL}.
 */
public final class Auth0Server {
    /** The claim of the tenant's rule that adds the account's email to the id token. */
    public static final String EMAIL_CLAIM = "https://rallara.io/claims/email";

    private final HttpServer server;
    private final KeyPair keys;
    private final Map<String, String> accounts = new HashMap<>();
    /** The authorization request of each code not yet exchanged, with the signed-in email. */
    private final Map<String, Map<String, String>> codes = new HashMap<>();
    private volatile String signedInEmail;

    public Auth0Server(int port) throws IOException, GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException | GeneralSecurityException e) {
                send(exchange, 500, "{\"error\":\"server_error\",\"error_description\":\"" + e + "\"}");
            }
        });
        server.start();
    }

    public static void main(String[] args) throws Exception {
        Auth0Server server = new Auth0Server(Integer.parseInt(args[0]));
        server.addAccount(args[1]);
        server.signInAs(args[1]);
    }

    /** The base address to give the setting swishlive.auth0; the id tokens' issuer is this address with a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds an account of the tenant; returns its subject ("auth0|id"). */
    public synchronized String addAccount(String email) {
        String subject = "auth0|" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        accounts.put(email, subject);
        return subject;
    }

    /** The account that the next sign-in on the authorization page signs in. */
    public void signInAs(String email) {
        signedInEmail = email;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException, GeneralSecurityException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/authorize")) {
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            // redirect_uri and client_id are used as sent, with no check against registered
            // callback URLs, whereas Auth0 shows an error page instead of redirecting to a
            // callback that is not allowed.
            String redirect = query.get("redirect_uri") + "?state=" + URLEncoder.encode(query.get("state"), StandardCharsets.UTF_8);
            if (accounts.containsKey(signedInEmail)) {
                String code = UUID.randomUUID().toString();
                query.put("email", signedInEmail);
                codes.put(code, query);
                redirect += "&code=" + code;
            } else {
                redirect += "&error=access_denied&error_description=" + URLEncoder.encode("Wrong email or password.", StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().add("Location", redirect);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        } else if (path.equals("/oauth/token")) {
            // The token request is read only as a JSON body and its grant_type is never looked at,
            // whereas Auth0 also accepts a form-encoded body.
            JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // Only codes are exchanged: the tenant issues no refresh tokens, so a refresh is refused.
            Map<String, String> request = body.has("code") ? codes.remove(body.get("code").getAsString()) : null;
            String verifier = body.has("code_verifier") ? body.get("code_verifier").getAsString() : "";
            String challenge = Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII)));
            if (request == null || !challenge.equals(request.get("code_challenge"))) {
                send(exchange, 403, "{\"error\":\"invalid_grant\",\"error_description\":\"Invalid authorization code\"}");
                return;
            }
            long now = System.currentTimeMillis() / 1000;
            JsonObject claims = new JsonObject();
            claims.addProperty("iss", baseUrl() + "/");
            claims.addProperty("sub", accounts.get(request.get("email")));
            claims.addProperty("aud", request.get("client_id"));
            claims.addProperty("iat", now);
            claims.addProperty("exp", now + 36000);
            claims.addProperty("nonce", request.get("nonce"));
            claims.addProperty(EMAIL_CLAIM, request.get("email"));
            JsonObject credentials = new JsonObject();
            credentials.addProperty("access_token", UUID.randomUUID().toString());
            credentials.addProperty("id_token", sign(claims));
            credentials.addProperty("token_type", "Bearer");
            credentials.addProperty("expires_in", 86400);
            credentials.addProperty("scope", request.get("scope"));
            send(exchange, 200, credentials.toString());
        } else if (path.equals("/.well-known/jwks.json")) {
            RSAPublicKey key = (RSAPublicKey) keys.getPublic();
            send(exchange, 200, "{\"keys\":[{\"kty\":\"RSA\",\"use\":\"sig\",\"alg\":\"RS256\",\"kid\":\"stand-in\",\"n\":\""
                    + unsigned(key.getModulus()) + "\",\"e\":\"" + unsigned(key.getPublicExponent()) + "\"}]}");
        } else {
            send(exchange, 404, "{\"error\":\"not_found\"}");
        }
    }

    private String sign(JsonObject claims) throws GeneralSecurityException {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String content = encoder.encodeToString("{\"alg\":\"RS256\",\"typ\":\"JWT\",\"kid\":\"stand-in\"}".getBytes(StandardCharsets.UTF_8))
                + "." + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(content.getBytes(StandardCharsets.US_ASCII));
        return content + "." + encoder.encodeToString(signature.sign());
    }

    private static String unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        if (bytes[0] == 0) {
            bytes = Arrays.copyOfRange(bytes, 1, bytes.length);
        }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        if (text == null) {
            return values;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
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
