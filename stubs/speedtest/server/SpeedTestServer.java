// Stand-in for the public speed-test server (Remote Config's android_speedtest_url), which runs and tests cannot
// reach: a small HTTP server on this machine for the speed test's uploads and downloads. A POST or PUT is read to
// the end of its Content-Length and answered 200; a GET /N is answered with N bytes. Point the app at it with the
// setting swishlive.speedtest (README). Run alone: java speedtest.server.SpeedTestServer [port].
package speedtest.server;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/** Loopback HTTP server answering speed-test uploads and downloads; {@link #uploadedBytes} counts what it received. */
public final class SpeedTestServer implements Closeable {
    private final ServerSocket serverSocket;
    /** Bytes of upload bodies received so far. */
    public volatile long uploadedBytes;

    public SpeedTestServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "speed-test-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread connection = new Thread(() -> serve(socket), "speed-test-connection");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null) return;
            long length = 0;
            for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
                if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                    length = Long.parseLong(header.substring(15).trim());
                }
            }
            String[] parts = requestLine.split(" ");
            if (parts[0].equals("POST") || parts[0].equals("PUT")) {
                byte[] buffer = new byte[65536];
                for (long left = length; left > 0; ) {
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (n < 0) return;
                    left -= n;
                    uploadedBytes += n;
                }
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            } else {
                String size = parts.length > 1 ? parts[1].replaceAll("[^0-9]", "") : "";
                long bytes = size.isEmpty() ? 0 : Long.parseLong(size);
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + bytes
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                byte[] chunk = new byte[65536];
                for (long left = bytes; left > 0; left -= Math.min(chunk.length, left)) {
                    out.write(chunk, 0, (int) Math.min(chunk.length, left));
                }
            }
            out.flush();
        } catch (IOException | NumberFormatException ended) {
            // The client went away or sent no valid request: this connection is done.
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) return line.length() == 0 ? null : line.toString();
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    public static void main(String[] args) throws Exception {
        SpeedTestServer server = new SpeedTestServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Speed-test server on http://127.0.0.1:" + server.getPort() + "/");
        Thread.currentThread().join();
    }
}
