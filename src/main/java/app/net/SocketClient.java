package app.net;

import client.EventClient;
import client.ReplyClient;

import io.LineReader;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.EventListener;
import java.util.Iterator;

import javax.net.ServerSocketFactory;
import javax.net.SocketFactory;

import support.CastErrors;

/**
 * SocketClient opens network connections to a Socket. The commands
 * required for specific client/server applications are implemented
 * by subclasses of SocketClient.
 */
public abstract class SocketClient {

    /**
     * The default SocketFactory.
     */
    public static final SocketFactory DEFAULT_SOCKET_FACTORY = SocketFactory.getDefault();

    /**
     * The default ServerSocketFactory.
     */
    public static final ServerSocketFactory DEFAULT_SERVER_SOCKET_FACTORY = ServerSocketFactory.getDefault();

    /**
     * The SocketFactory used to open socket connections.
     */
    public SocketFactory socketFactory;

    /**
     * The ServerSocketFactory for server socket connections.
     */
    public ServerSocketFactory serverSocketFactory;

    /**
     * The socket used for the connection.
     */
    public Socket socket;

    /**
     * The InputStream used to read from the socket.
     */
    public InputStream input;

    /**
     * The OutputStream used to write to the socket.
     */
    public OutputStream output;

    /**
     * Connects to the specified host and port and reads the server's first reply.
     *
     * @param port The port to connect to.
     * @param host The hostname to connect to.
     */
    public final void connect(
        int port,
        String host
    ) {
        // Any failure, including a checked IOException, propagates unchanged even though none is
        // declared.
        try {
            InetAddress address = InetAddress.getByName(host);
            // socketFactory must be assigned before connect, or this throws NullPointerException.
            socket = socketFactory.createSocket();
            // A timeout of 0 lets the connect attempt wait without limit.
            socket.connect(new InetSocketAddress(address, port), 0);
            // Only ReplyClient subclasses can connect; any other subclass gets a
            // ClassCastException here.
            ReplyClient replyClient = (ReplyClient) this;
            // A read timeout of 0 makes reads block until data arrives.
            replyClient.socket.setSoTimeout(0);

            replyClient.input = replyClient.socket.getInputStream();

            replyClient.output = replyClient.socket.getOutputStream();
            // The streams must be set before the reader and writer that wrap them, and both use
            // the client's encoding.
            replyClient.reader = new LineReader(new InputStreamReader(replyClient.input, replyClient.encoding));
            replyClient.writer = new BufferedWriter(new OutputStreamWriter(replyClient.output, replyClient.encoding));
            replyClient.readReply();
            int replyCode = replyClient.replyCode;
            // A preliminary (1xx) reply is followed by another reply.
            if (replyCode >= 100 && replyCode < 200) {
                replyClient.readReply();
            }
            // Runs only after the final, non-preliminary reply has been read.
            replyClient.completeConnect();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Creates an event for the registered listeners and hands the first one on.
     */
    public final void notifyListeners() {
        // Only EventClient subclasses can notify; any other subclass gets a ClassCastException.
        EventSourceHolder support = ((EventClient) this).eventSupport;
        // Without listeners this returns without doing anything.
        if (support.listeners.items.size() > 0) {
            new SourceEvent(support.source);
            Iterator iterator = support.listeners.items.iterator();
            if (iterator.hasNext()) {
                // fail() does not return normally.
                CastErrors.fail((EventListener) iterator.next());
                throw null;
            }
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generics are erased, so the cast is unchecked and a checked exception passes through
        // undeclared. The return type lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
