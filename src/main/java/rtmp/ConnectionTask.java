/*
 * Runs one step of an RTMP stream on a worker thread, chosen by kind. Kind 0 runs the whole
 * connection: handshake, start the writer on the socket, then read until the stream stops or the
 * connection drops. Any other kind sends the writer's stop on the socket and then always releases
 * the controller. Failures do not escape run; each is reported through the controller's config or
 * logged.
 */
package rtmp;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

import checker.StreamConfig;

import sockets.FragmentViewModels;

import java.io.IOException;
import java.net.SocketTimeoutException;

public final class ConnectionTask implements Runnable {

    /**
     * Zero selects the connect-and-read path; any other value selects disconnect and release.
     */
    public final int kind;
    public final StreamController connection;

    public ConnectionTask(StreamController connection, int kind) {
        this.kind = kind;
        this.connection = connection;
    }

    @Override
    public final void run() {
        StreamController connection = this.connection;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(connection, "this$0");
                try {
                    // A failed handshake is reported and the task returns before the socket or
                    // writer is touched.
                    if (!connection.handshake()) {
                        StreamConfig streamConfig = connection.config;
                        streamConfig.getClass();
                        streamConfig.notifyError("Handshake failed");
                        return;
                    }
                    FragmentViewModels clientSocket = connection.socket;
                    // This IOException is caught by the outer handler, so the caller sees "Error
                    // configure stream, Invalid socket, Connection failed".
                    if (clientSocket == null) {
                        throw new IOException("Invalid socket, Connection failed");
                    }
                    StreamMode rtmpMuxer = connection.writer;
                    rtmpMuxer.getClass();
                    synchronized (rtmpMuxer.lock) {
                        Log.i("CommandsManager", "using default write chunk size 128");
                    }
                    // The first connect carries no authentication query; the app name comes from the parsed URL.
                    String auth = "";
                    connection.writer.start(auth, clientSocket);
                    // The first loop reads until the stopped flag is set. The second then keeps
                    // reading while connected is true. Both loops also end on thread interrupt.
                    while (!Thread.interrupted() && !connection.stopped) {
                        connection.read();
                    }
                    while (!Thread.interrupted() && connection.connected) {
                        try {
                            FragmentViewModels socketClient = connection.socket;
                            if (socketClient != null && socketClient.isConnected()) {
                                // While pendingAck is set, no read is issued and the loop
                                // re-checks on its next pass.
                                if (!connection.pendingAck) {
                                    connection.read();
                                }
                            } else {
                                // Interrupting the current thread makes the while condition false,
                                // so the loop ends right after the error is reported.
                                Thread.currentThread().interrupt();
                                StreamConfig config = connection.config;
                                config.getClass();
                                config.notifyError("No response from server");
                            }
                        } catch (SocketTimeoutException e) {
                            // Ignora timeout de leitura.
                        } catch (Exception e) {
                            // Any other read error ends the loop the same way but reports nothing;
                            // only timeouts let the loop continue.
                            Thread.currentThread().interrupt();
                        }
                    }
                    return;
                } catch (Exception e) {
                    Log.e(connection.tag, "connection error", e);
                    StreamConfig config = connection.config;
                    // getMessage may be null, which yields the text "Error configure stream,
                    // null".
                    String message = "Error configure stream, " + e.getMessage();
                    config.getClass();
                    config.notifyError(message);
                    return;
                }
            // Disconnect path: stop is sent only when a socket exists.
            default:
                Intrinsics.checkNotNullParameter(connection, "this$0");
                try {
                    try {
                        FragmentViewModels clientSocket = connection.socket;
                        if (clientSocket != null) {
                            connection.writer.stop(clientSocket);
                        }
                        return;
                    } catch (IOException e) {
                        Log.e(connection.tag, "disconnect error", e);
                        return;
                    }
                } finally {
                    // Runs after every exit from this branch, including the null-socket return and
                    // the logged IOException, so release always follows a disconnect attempt.
                    connection.release();
                }
        }
    }
}
