// Stand-in for the RTMP library's TLS socket factory used for rtmps:// (the first commit's app.util.b_2); the
// library is not served by any registry.
package app.util;

import java.io.IOException;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Opens TLS sockets with TLS 1.2 and 1.3 enabled, as the RTMP library's factory did for old devices.
 */
public final class TlsSocketFactory {
    private final SSLSocketFactory factory;

    public TlsSocketFactory() throws GeneralSecurityException {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        this.factory = context.getSocketFactory();
    }

    public Socket createSocket(String host, int port) throws IOException {
        SSLSocket socket = (SSLSocket) factory.createSocket(host, port);
        java.util.List<String> enabled = new java.util.ArrayList<>();
        for (String protocol : socket.getSupportedProtocols()) {
            if (protocol.equals("TLSv1.2") || protocol.equals("TLSv1.3")) {
                enabled.add(protocol);
            }
        }
        if (!enabled.isEmpty()) {
            socket.setEnabledProtocols(enabled.toArray(new String[0]));
        }
        return socket;
    }
}
