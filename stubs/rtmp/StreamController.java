// Stand-in for the RTMP library's RtmpClient (connect, command flow, send loop start, disconnect and retry); the
// library is not served by any registry. The first commit names it rtmp.StreamController (AacAudioEncoder,
// ConnectionTask), controllers.StreamController (ConnectionRetryJob) and fa.d_2 (ra/a_2); the connect and disconnect
// runnables are the first commit's rtmp.ConnectionTask.
package rtmp;

import android.media.MediaCodec;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.net.socket.SocketConnection;
import app.rtmp.UserControlMessage;
import checker.StreamConfig;
import message.BodyMessage;
import message.RtmpMessage;
import sockets.FragmentViewModels;

/**
 * Publishes H.264 and AAC to an RTMP URL. connect() parses the URL and runs ConnectionTask(0) on its own thread:
 * handshake, connect, then read() answers the server until publishing is permitted, and RtmpSender sends the queued
 * media. A failure reaches the StreamConfig; the app may then retry (shouldRetry, reConnect) as
 * helpers/ConnectionRetryJob does.
 */
public final class StreamController {
    public final String tag = "RtmpClient";
    public final StreamConfig config;
    public final StreamMode writer = new StreamMode();
    public final RtmpSender sender;
    public volatile FragmentViewModels socket;
    /** Publishing was permitted: ConnectionTask stops its command reading loop. */
    public volatile boolean stopped;
    /** A stream was started and not stopped by the user. */
    public volatile boolean connected;
    /** Set for a tunneled (RTMPT) connection, whose server pushes nothing once connected; not supported, so false. */
    public volatile boolean pendingAck;
    public volatile boolean autoReconnect;
    public volatile int retriesLeft;
    public int retries;
    public Runnable retryRunnable;
    public ScheduledExecutorService retryExecutor;
    public String url;
    public boolean tlsEnabled;
    private ExecutorService connectThread;

    public StreamController(StreamConfig config) {
        this.config = config;
        this.sender = new RtmpSender(config, writer);
    }

    public void setAuthorization(String user, String password) {
        writer.user = user;
        writer.password = password;
    }

    /** How many times shouldRetry allows a retry after a failure. */
    public void setReTries(int retries) {
        this.retries = retries;
        this.retriesLeft = retries;
    }

    public void setVideoResolution(int width, int height) {
        writer.width = width;
        writer.height = height;
    }

    public void setFps(int fps) {
        writer.fps = fps;
    }

    public void setVideoInfo(ByteBuffer sps, ByteBuffer pps) {
        sender.setVideoInfo(sps, pps);
    }

    public void setAudioInfo(int sampleRate, boolean stereo) {
        writer.sampleRate = sampleRate;
        writer.isStereo = stereo;
        sender.setAudioInfo(sampleRate, stereo);
    }

    public void sendVideo(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (!writer.videoDisabled) {
            sender.sendVideoFrame(buffer, info);
        }
    }

    public void sendAudio(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (!writer.audioDisabled) {
            sender.sendAudioFrame(buffer, info);
        }
    }

    public void connect(String url) {
        connect(url, false);
    }

    public void connect(String url, boolean isRetry) {
        if (!isRetry) {
            autoReconnect = true;
        }
        if (connected && !isRetry) {
            return;
        }
        connected = true;
        // Because the URL goes through RtmpUrl, the stub's ingest setting, when set, has already
        // replaced host and port, so the socket reaches the local ingest while tcUrl still names
        // the URL's host; the library connects to the host and port written in the URL.
        RtmpUrl parsed = RtmpUrl.parse(url);
        if (parsed == null) {
            connected = false;
            config.notifyError("Endpoint malformed, should be: rtmp://ip:port/appname/streamname");
            return;
        }
        this.url = url;
        writer.host = parsed.host;
        writer.port = parsed.port;
        writer.appName = parsed.appName;
        writer.streamName = parsed.streamName;
        writer.tcUrl = parsed.tcUrl;
        tlsEnabled = parsed.tlsEnabled;
        connectThread = Executors.newSingleThreadExecutor();
        connectThread.execute(new ConnectionTask(this, 0));
    }

    /** Opens the socket and does the handshake; the chunk stream starts on the new socket. */
    public boolean handshake() throws IOException {
        SocketConnection connection = new SocketConnection(writer.host, writer.port, tlsEnabled);
        socket = connection;
        connection.connect();
        if (!connection.isConnected()) {
            return false;
        }
        if (!Handshake.sendHandshake(connection)) {
            return false;
        }
        writer.bind(connection);
        sender.socket = connection;
        return true;
    }

    /** Reads one message from the server and answers it. */
    public void read() throws IOException {
        FragmentViewModels current = socket;
        if (current == null) {
            throw new IOException("Invalid socket, Connection failed");
        }
        RtmpMessage message = writer.readMessage(current);
        switch (message.getMessageType()) {
            case BodyMessage.SET_CHUNK_SIZE:
                writer.setReadChunkSize(((BodyMessage) message).readInt());
                break;
            case BodyMessage.ABORT:
                writer.abort(((BodyMessage) message).readInt());
                break;
            case BodyMessage.WINDOW_ACKNOWLEDGEMENT_SIZE:
                writer.acknowledgementWindowSize = ((BodyMessage) message).readInt();
                break;
            case BodyMessage.SET_PEER_BANDWIDTH:
                writer.sendWindowAcknowledgementSize(current);
                break;
            case BodyMessage.USER_CONTROL:
                UserControlMessage userControl = (UserControlMessage) message;
                if (userControl.type == UserControlMessage.Type.PING_REQUEST) {
                    writer.sendPong(userControl.event, current);
                } else {
                    Log.i(tag, "user control command " + userControl.type + " ignored");
                }
                break;
            case BodyMessage.COMMAND_AMF0:
            case BodyMessage.COMMAND_AMF3:
                onCommand(StreamMode.decode((BodyMessage) message), current);
                break;
            default:
                Log.i(tag, "message type " + message.getMessageType() + " ignored");
        }
    }

    private void onCommand(List<Object> command, FragmentViewModels current) throws IOException {
        String name = String.valueOf(command.get(0));
        int transactionId = command.size() > 1 && command.get(1) instanceof Double ? ((Double) command.get(1)).intValue() : 0;
        String commandName = writer.nameOf(transactionId);
        switch (name) {
            case "_result":
                if ("connect".equals(commandName)) {
                    if (writer.onAuth) {
                        config.onAuthSuccess();
                        writer.onAuth = false;
                    }
                    writer.createStream(current);
                } else if ("createStream".equals(commandName)) {
                    writer.streamId = ((Double) command.get(3)).intValue();
                    writer.sendPublish(current);
                }
                Log.i(tag, "success response received from " + commandName);
                break;
            case "_error":
                onError(commandName, description(command), current);
                break;
            case "onStatus":
                String code = String.valueOf(property(command, "code"));
                switch (code) {
                    case "NetStream.Publish.Start":
                        writer.sendMetadata(current);
                        sender.socket = current;
                        sender.start();
                        stopped = true;
                        config.onConnectionSuccess();
                        break;
                    case "NetConnection.Connect.Rejected":
                    case "NetStream.Publish.BadName":
                        config.notifyError("onStatus: " + code);
                        end();
                        break;
                    default:
                        Log.i(tag, "onStatus " + code + " response received from " + commandName);
                }
                break;
            default:
                Log.i(tag, "unknown " + name + " response received from " + commandName);
        }
    }

    /** An _error answer; to connect it may ask for Adobe authentication, which needs a new connection each step. */
    private void onError(String commandName, String description, FragmentViewModels current) throws IOException {
        if (!"connect".equals(commandName)) {
            config.notifyError(description);
            end();
            return;
        }
        String user = writer.user;
        String password = writer.password;
        if (description.contains("reason=authfail") || description.contains("reason=nosuchuser")) {
            config.onAuthError();
            end();
        } else if (user != null && password != null && description.contains("challenge=") && description.contains("salt=")) {
            String answer = AdobeAuth.answer(user, password, AdobeAuth.valueOf(description, "salt"),
                    AdobeAuth.valueOf(description, "challenge"), AdobeAuth.valueOf(description, "opaque"));
            reconnectForAuth(answer);
        } else if (user != null && password != null && description.contains("code=403") && description.contains("authmod=adobe")) {
            Log.i(tag, "sending auth mode adobe");
            reconnectForAuth("?authmod=adobe&user=" + user);
        } else {
            config.onAuthError();
            end();
        }
    }

    /** Ends ConnectionTask's reading after a refusal: the flag ends its first loop, the closed socket its second. */
    private void end() {
        Thread.currentThread().interrupt();
        release();
    }

    private void reconnectForAuth(String auth) throws IOException {
        release();
        writer.reset();
        if (!handshake()) {
            throw new IOException("Handshake failed");
        }
        writer.start(auth, socket);
    }

    private static String description(List<Object> command) {
        Object description = property(command, "description");
        return description != null ? description.toString() : "";
    }

    /** A property of the information object that follows the command's null argument. */
    private static Object property(List<Object> command, String key) {
        for (int i = 2; i < command.size(); i++) {
            if (command.get(i) instanceof Map) {
                return ((Map<?, ?>) command.get(i)).get(key);
            }
        }
        return null;
    }

    /** Closes the socket. */
    public void release() {
        FragmentViewModels current = socket;
        if (current != null) {
            current.close();
        }
    }

    /** Stops publishing at the user's request; no retry follows. */
    public void disconnect() {
        if (retryExecutor != null) {
            retryExecutor.shutdownNow();
            retryExecutor = null;
        }
        disconnect(true);
    }

    /**
     * Stops the sender and the connection (deleteStream, then close, as ConnectionTask(1)). clear = false keeps
     * the retry state and the SPS/PPS for a reconnect; true ends the stream and reports onDisconnect.
     */
    public void disconnect(boolean clear) {
        if (connected) {
            sender.stop(clear);
        }
        if (connectThread != null) {
            connectThread.shutdownNow();
        }
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new ConnectionTask(this, 1));
        executor.shutdown();
        try {
            executor.awaitTermination(200, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        connectThread = null;
        if (clear) {
            retriesLeft = retries;
            autoReconnect = false;
            connected = false;
            config.onDisconnect();
        }
        stopped = false;
        writer.reset();
    }

    /** Whether a failure with this reason may be retried (helpers/ConnectionRetryJob makes the same check). */
    public boolean shouldRetry(String reason) {
        return autoReconnect && !reason.contains("Endpoint malformed") && retriesLeft > 0;
    }

    /** Disconnects and connects to the same URL again after delay ms, using up one retry. */
    public void reConnect(long delay) {
        retriesLeft--;
        disconnect(false);
        retryRunnable = () -> connect(url, true);
        retryExecutor = Executors.newSingleThreadScheduledExecutor();
        retryExecutor.schedule(retryRunnable, delay, TimeUnit.MILLISECONDS);
    }
}
