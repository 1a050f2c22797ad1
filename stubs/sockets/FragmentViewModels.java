// Stand-in for the RTMP library's RtmpSocket (the socket base of app.net.socket.SocketConnection); the library is
// not served by any registry. The first commit names it sockets.FragmentViewModels (ConnectionTask, RtmpSender).
package sockets;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A byte connection to an RTMP server.
 */
public abstract class FragmentViewModels {

    public abstract void connect() throws IOException;

    public abstract void close();

    public abstract InputStream getInputStream();

    public abstract OutputStream getOutputStream();

    public abstract boolean isConnected();

    public abstract void flush();
}
