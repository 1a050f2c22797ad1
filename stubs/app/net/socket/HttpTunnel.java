// Stand-in for the RTMP library's tunneled socket (RTMP over HTTP; the library is not served by any registry, and the
// tree's copy of it lacks this class); only the merged lambda in app/tasks/DispatchTask.java names it.
package app.net.socket;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

/** An RTMP connection carried by HTTP requests to a tunnel session. */
public abstract class HttpTunnel {
    public final String tag = "TcpTunneledSocket";
    /** The tunnel session the server opened; empty while none is open. */
    public String sessionId = "";
    /** Whether the tunnel's requests go over https. */
    public boolean endpoint;
    /** The number of the next request in the session. */
    public final AtomicLong sequence = new AtomicLong(0);

    /** Sends one request with body to the tunnel's path. */
    public abstract void post(String path, boolean secured, byte[] body) throws IOException;
}
