// Stand-in for the RTMP library's URL parsing (RtmpClient.connect: host, port, app, stream name, tcUrl, TLS), with
// the setting that points every ingest URL at a local ingest in runs and tests. The library is not served by any
// registry.
package rtmp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The parts of rtmp://host[:port]/app[/instance]/streamName (also rtmps, rtmpt, rtmpts).
 */
public final class RtmpUrl {
    /**
     * Setting (Java system property, or the environment variable INGEST_ENV) that sends every publish to another
     * host:port, keeping app and stream name: runs and tests set it to the local ingest, e.g. 127.0.0.1:1935.
     */
    public static final String INGEST_PROPERTY = "swishlive.rtmp.ingest";
    public static final String INGEST_ENV = "SWISHLIVE_RTMP_INGEST";

    private static final Pattern URL = Pattern.compile("^rtmpt?s?://([^/:]+)(?::(\\d+))*/([^/]+)/?([^*]*)$");

    public final String host;
    public final int port;
    public final String appName;
    public final String streamName;
    public final String tcUrl;
    public final boolean tlsEnabled;

    private RtmpUrl(String host, int port, String appName, String streamName, String tcUrl, boolean tlsEnabled) {
        this.host = host;
        this.port = port;
        this.appName = appName;
        this.streamName = streamName;
        this.tcUrl = tcUrl;
        this.tlsEnabled = tlsEnabled;
    }

    /** Null when the URL does not have the rtmp://host[:port]/app/stream shape. */
    public static RtmpUrl parse(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = URL.matcher(url);
        if (!matcher.matches()) {
            return null;
        }
        boolean tls = url.startsWith("rtmps") || url.startsWith("rtmpts");
        String host = matcher.group(1);
        String portText = matcher.group(2);
        int port = portText != null ? Integer.parseInt(portText) : tls ? 443 : 1935;
        String app = matcher.group(3);
        String name = matcher.group(4);
        int slash = name.indexOf('/');
        String appName = slash < 0 ? app : app + "/" + name.substring(0, slash);
        String streamName = slash < 0 ? name : name.substring(slash + 1);
        String tcUrl = url.substring(0, url.length() - streamName.length());
        if (tcUrl.endsWith("/")) {
            tcUrl = tcUrl.substring(0, tcUrl.length() - 1);
        }
        // When the ingest setting is set, this stub sends the connection to its host and port
        // (1935 when it has no colon) with TLS off, where the library connects to the URL's own
        // host and port; app, stream name and tcUrl stay as parsed from the URL.
        String ingest = ingestOverride();
        if (ingest != null) {
            int colon = ingest.lastIndexOf(':');
            host = colon < 0 ? ingest : ingest.substring(0, colon);
            port = colon < 0 ? 1935 : Integer.parseInt(ingest.substring(colon + 1));
            tls = false;
        }
        return new RtmpUrl(host, port, appName, streamName, tcUrl, tls);
    }

    /** host:port from the setting, or null when it is not set. */
    public static String ingestOverride() {
        String value = System.getProperty(INGEST_PROPERTY);
        if (value == null || value.isEmpty()) {
            value = System.getenv(INGEST_ENV);
        }
        return value == null || value.isEmpty() ? null : value;
    }
}
