/*
 * Builds the HTTP request for one polling round. It assembles a URL from the transport's scheme,
 * host, port, path and query, and fills a ConcurrentQueue with the URL, body and headers. It then
 * copies those into an HttpRequest, with GET and an empty body as defaults. Header events from the
 * request are routed back through SocketEventListener.
 */
package websocket;

import text.TextUtils2;

import options.ConcurrentQueue;

import transportconfig.TransportOptions;

import bodies.EmptyRequestBody;
import bodies.RequestBody;

import ids.UniqueIds;

import com.bumptech.glide.SharedUtils;
import com.google.android.gms.internal.play_billing.Codes;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.fragment.effects.FragmentEffectUtils;

public final class PollingTransport extends Transport {
    public static final Logger LOGGER = Logger.getLogger(PollingTransport.class.getName());

    public static final boolean FINE_ENABLED = PollingTransport.LOGGER.isLoggable(Level.FINE);

    public PollingTransport(TransportOptions TransportOptions) {
        super(TransportOptions);
    }


    public final HttpRequest createRequest(ConcurrentQueue concurrentQueue) {

        if (concurrentQueue == null) {
            concurrentQueue = new ConcurrentQueue();
        }

        int i;
        // When a query map exists it is used directly, so the timestamp entry below is written
        // into the transport's own map and replaced on each request.
        Map map = this.query;
        if (map == null) {
            map = new HashMap();
        }

        if (this.secure) {
            i = 1;
        } else {
            i = 2;
        }

        String secureScheme = "https";
        String plainScheme = "http";

        String scheme = i != 1 ? i != 2 ? "" : plainScheme : secureScheme;
        if (this.timestamped) {
            map.put(this.timestampKey, UniqueIds.next());
        }
        String encodedQuery = SharedUtils.encodeQuery(map);
        int port = this.port;
        // The port is omitted when it is not positive or is the scheme's default: secure on 443 or
        // plain on 80 gives no suffix, while secure on 8080 gives :8080.
        String portSuffix = (port <= 0 || (!secureScheme.equals(scheme) || port == 443) && (!plainScheme.equals(scheme) || port == 80)) ? "" : FragmentEffectUtils.concatWithInt(":", port);
        // An empty query adds no '?'.
        String queryPart = encodedQuery.length() > 0 ? "?".concat(encodedQuery) : encodedQuery;

        // A host containing ':' is an IPv6 literal and needs brackets
        boolean isIpv6 = this.hostname.contains(":");

        // A host ::1 is written as [::1].
        StringBuilder base = Codes.builderOf(scheme, "://").append(isIpv6 ? FragmentEffectUtils.concatThree("[", this.hostname, "]") : this.hostname).append(portSuffix);
        String url = TextUtils2.build(base, this.path, queryPart);

        concurrentQueue.url = url;
        concurrentQueue.body = this.requestBody;
        concurrentQueue.headers = this.headers;


        HttpRequest httpRequest = new HttpRequest(9);
        String method = (String) concurrentQueue.method;
        if (method == null) {
            method = "GET";
        }
        httpRequest.method = method;
        httpRequest.url = (String) concurrentQueue.url;
        httpRequest.payload = (String) concurrentQueue.payload;
        RequestBody body = (RequestBody) concurrentQueue.body;
        if (body == null) {
            body = new EmptyRequestBody();
        }
        httpRequest.body = body;
        httpRequest.headers = (Map) concurrentQueue.headers;
        // requestHeaders is re-emitted on this transport; responseHeaders is posted to the event
        // dispatcher.
        httpRequest.on("requestHeaders", new SocketEventListener(this, 1));
        httpRequest.on("responseHeaders", new SocketEventListener(this, 0));
        return httpRequest;
    }



}
