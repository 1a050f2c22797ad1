// Stand-in for the network path from Facebook's SDK to the Graph API (https://graph.<domain>) and for Android's HTTP
// stack on it: https to this machine (127.0.0.1, where the setting swishlive.facebook points the SDK) goes to the
// Graph API replacement (facebook.server.GraphServer) as the plain HTTP it speaks. The JVM's setting
// java.protocol.handler.pkgs=facebook.server turns it on (the JDK then takes this class for every https address); https
// to any other host is refused, as runs and tests reach no server but this machine's.
package facebook.server.https;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.Map;

/** The https handler the JDK finds under java.protocol.handler.pkgs=facebook.server: https to 127.0.0.1 as plain HTTP. */
public final class Handler extends URLStreamHandler {
    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        if (!u.getHost().equals("127.0.0.1")) {
            throw new IOException("https://" + u.getHost() + " is not reached: only this machine's https is mapped");
        }
        // A URL with no port gives -1 here, which the http URL reads as port 80 rather than the
        // 443 an https address would reach.
        URL http = new URL("http", "127.0.0.1", u.getPort(), u.getFile());
        return new GraphConnection(u, (HttpURLConnection) http.openConnection());
    }

    @Override
    protected int getDefaultPort() {
        return 443;
    }

    /**
     * The JDK's HTTP connection as Android's behaves for the SDK: Android's lets a GET keep the chunked streaming mode
     * the SDK sets on every connection, where the JDK's would then refuse to read the answer.
     */
    private static final class GraphConnection extends HttpURLConnection {
        /**
         * Only the calls overridden below reach this connection; others, such as
         * setInstanceFollowRedirects, set the wrapper's own fields and go no further.
         */
        private final HttpURLConnection http;

        GraphConnection(URL url, HttpURLConnection http) {
            super(url);
            this.http = http;
        }

        @Override public void setChunkedStreamingMode(int chunklen) {}
        @Override public void setRequestMethod(String method) throws ProtocolException { http.setRequestMethod(method); }
        @Override public String getRequestMethod() { return http.getRequestMethod(); }
        @Override public void setRequestProperty(String key, String value) { http.setRequestProperty(key, value); }
        @Override public void addRequestProperty(String key, String value) { http.addRequestProperty(key, value); }
        @Override public String getRequestProperty(String key) { return http.getRequestProperty(key); }
        @Override public Map<String, List<String>> getRequestProperties() { return http.getRequestProperties(); }
        @Override public void setDoOutput(boolean dooutput) { http.setDoOutput(dooutput); }
        @Override public boolean getDoOutput() { return http.getDoOutput(); }
        @Override public void setConnectTimeout(int timeout) { http.setConnectTimeout(timeout); }
        @Override public void setReadTimeout(int timeout) { http.setReadTimeout(timeout); }
        @Override public void setUseCaches(boolean usecaches) { http.setUseCaches(usecaches); }
        @Override public void connect() throws IOException { http.connect(); }
        @Override public void disconnect() { http.disconnect(); }
        /**
         * Always false here, whatever route the wrapped connection took, whereas the JDK's own
         * connection answers from the proxy it actually used.
         */
        @Override public boolean usingProxy() { return false; }
        @Override public OutputStream getOutputStream() throws IOException { return http.getOutputStream(); }
        @Override public InputStream getInputStream() throws IOException { return http.getInputStream(); }
        @Override public InputStream getErrorStream() { return http.getErrorStream(); }
        @Override public int getResponseCode() throws IOException { return http.getResponseCode(); }
        @Override public String getResponseMessage() throws IOException { return http.getResponseMessage(); }
        @Override public String getHeaderField(String name) { return http.getHeaderField(name); }
        @Override public String getHeaderField(int n) { return http.getHeaderField(n); }
        @Override public String getHeaderFieldKey(int n) { return http.getHeaderFieldKey(n); }
        @Override public Map<String, List<String>> getHeaderFields() { return http.getHeaderFields(); }
        @Override public String getContentType() { return http.getContentType(); }
    }
}
