// Stand-in for the RTMP library's CommandsManager (connect / createStream / publish commands, metadata, media and
// control messages over the chunk stream); the library is not served by any registry. The first commit names it
// rtmp.StreamMode (StreamController.writer, RtmpSender.settings).
package rtmp;

import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.packets.RtmpAudioPacket;
import app.rtmp.RtmpEvent;
import app.rtmp.UserControlMessage;
import message.BodyMessage;
import message.MessageHeader;
import message.RtmpMessage;
import sockets.FragmentViewModels;

/**
 * The publisher's side of one RTMP session: what it is connected to, the commands it sent (transaction id to name),
 * and the chunk reader and writer over the current socket. Writes from the sender and reader threads are serialized
 * on lock.
 */
public final class StreamMode {
    private static final String TAG = "CommandsManager";

    public final Object lock = new Object();
    public String host = "";
    public int port = 1935;
    public String appName = "";
    public String streamName = "";
    public String tcUrl = "";
    public String user;
    public String password;
    /** True from a connect that carries an authentication answer until its result. */
    public boolean onAuth;
    public boolean audioDisabled;
    public boolean videoDisabled;
    public int width = 640;
    public int height = 480;
    public int fps = 30;
    public int sampleRate = 44100;
    public boolean isStereo = true;
    public int streamId;
    public int commandId;
    public final Map<Integer, String> sessionHistory = new HashMap<>();
    public int acknowledgementWindowSize = 2500000;
    public long startTs;
    private long lastAcknowledged;
    private FragmentViewModels boundSocket;
    private ChunkReader chunkReader;
    private ChunkWriter chunkWriter;

    /** Starts a chunk stream on a socket that has just done its handshake. */
    public void bind(FragmentViewModels socket) {
        synchronized (lock) {
            boundSocket = socket;
            chunkReader = new ChunkReader(socket.getInputStream());
            chunkWriter = new ChunkWriter(socket.getOutputStream());
            lastAcknowledged = 0;
            startTs = System.currentTimeMillis();
        }
    }

    /** Sends connect; auth is "" or the authentication query appended to app and tcUrl. */
    public void start(String auth, FragmentViewModels socket) throws IOException {
        onAuth = auth.contains("response=");
        Map<String, Object> info = Amf0.object(
                "app", appName + auth,
                "flashVer", "FMLE/3.0 (compatible; Lavf57.56.101)",
                "tcUrl", tcUrl + auth,
                "type", "nonprivate",
                "fpad", false,
                "capabilities", 239.0,
                "audioCodecs", 3191.0,
                "videoCodecs", 252.0,
                "videoFunction", 1.0,
                "objectEncoding", 0.0);
        sendCommand(socket, "connect", MessageHeader.OVER_CONNECTION, 0, info);
    }

    /** releaseStream, FCPublish and createStream, sent once connect succeeded. */
    public void createStream(FragmentViewModels socket) throws IOException {
        sendCommand(socket, "releaseStream", MessageHeader.OVER_CONNECTION, 0, null, streamName);
        sendCommand(socket, "FCPublish", MessageHeader.OVER_CONNECTION, 0, null, streamName);
        sendCommand(socket, "createStream", MessageHeader.OVER_CONNECTION, 0, (Object) null);
    }

    public void sendPublish(FragmentViewModels socket) throws IOException {
        sendCommand(socket, "publish", MessageHeader.OVER_STREAM, streamId, null, streamName, "live");
    }

    /** @setDataFrame onMetaData with the video and audio settings. */
    public void sendMetadata(FragmentViewModels socket) throws IOException {
        Amf0.EcmaArray metadata = new Amf0.EcmaArray();
        metadata.put("duration", 0.0);
        if (!videoDisabled) {
            metadata.put("width", (double) width);
            metadata.put("height", (double) height);
            metadata.put("videocodecid", 7.0);
            metadata.put("framerate", (double) fps);
        }
        if (!audioDisabled) {
            metadata.put("audiocodecid", 10.0);
            metadata.put("audiosamplerate", (double) sampleRate);
            metadata.put("audiosamplesize", 16.0);
            metadata.put("stereo", isStereo);
        }
        metadata.put("filesize", 0.0);
        byte[] body = Amf0.encode("@setDataFrame", "onMetaData", metadata);
        MessageHeader header = header(MessageHeader.OVER_STREAM, streamId);
        // Readers take onMetaData at a timestamp other than 0 for a data stream of its own.
        header.timestamp = 0;
        send(socket, new BodyMessage(header, BodyMessage.DATA_AMF0, body));
    }

    public int sendVideoPacket(RtmpAudioPacket packet, FragmentViewModels socket) throws IOException {
        return sendMedia(packet, socket, MessageHeader.VIDEO, BodyMessage.VIDEO);
    }

    public int sendAudioPacket(RtmpAudioPacket packet, FragmentViewModels socket) throws IOException {
        return sendMedia(packet, socket, MessageHeader.AUDIO, BodyMessage.AUDIO);
    }

    /** Answers a ping request with the same data. */
    public void sendPong(RtmpEvent event, FragmentViewModels socket) throws IOException {
        UserControlMessage pong = new UserControlMessage(UserControlMessage.Type.PONG_REPLY, new RtmpEvent(event.data, -1));
        pong.header.timestamp = currentTimestamp();
        send(socket, pong);
    }

    public void sendWindowAcknowledgementSize(FragmentViewModels socket) throws IOException {
        send(socket, BodyMessage.control(BodyMessage.WINDOW_ACKNOWLEDGEMENT_SIZE, acknowledgementWindowSize));
    }

    /** Sends deleteStream for the published stream. */
    public void stop(FragmentViewModels socket) throws IOException {
        if (streamId != 0) {
            sendCommand(socket, "deleteStream", MessageHeader.OVER_STREAM, streamId, null, (double) streamId);
        }
    }

    /** Reads the next message and acknowledges the bytes read once a window's worth came in. */
    public RtmpMessage readMessage(FragmentViewModels socket) throws IOException {
        ChunkReader reader;
        synchronized (lock) {
            if (socket != boundSocket) {
                throw new IOException("Invalid socket, Connection failed");
            }
            reader = chunkReader;
        }
        RtmpMessage message = reader.read();
        Log.i(TAG, "read " + message);
        if (reader.bytesRead - lastAcknowledged >= acknowledgementWindowSize) {
            lastAcknowledged = reader.bytesRead;
            send(socket, BodyMessage.control(BodyMessage.ACKNOWLEDGEMENT, (int) reader.bytesRead));
        }
        return message;
    }

    public void setReadChunkSize(int chunkSize) {
        chunkReader.chunkSize = chunkSize;
    }

    public void abort(int chunkStreamId) {
        chunkReader.abort(chunkStreamId);
    }

    /** The command a result answers, by transaction id. */
    public String nameOf(int transactionId) {
        return sessionHistory.get(transactionId);
    }

    /** Forgets the session (stream id, transaction ids); the next connect starts anew. */
    public void reset() {
        synchronized (lock) {
            streamId = 0;
            commandId = 0;
            sessionHistory.clear();
            boundSocket = null;
            chunkReader = null;
            chunkWriter = null;
        }
    }

    /** The values of an AMF0 command or data message body (an AMF3 command skips its leading format byte). */
    public static List<Object> decode(BodyMessage message) throws IOException {
        byte[] body = message.body;
        if (message.getMessageType() == BodyMessage.COMMAND_AMF3 || message.getMessageType() == BodyMessage.DATA_AMF3) {
            byte[] rest = new byte[Math.max(0, body.length - 1)];
            System.arraycopy(body, body.length - rest.length, rest, 0, rest.length);
            body = rest;
        }
        return Amf0.decode(body);
    }

    private int sendMedia(RtmpAudioPacket packet, FragmentViewModels socket, int chunkStreamId, int type)
            throws IOException {
        byte[] body = packet.buffer;
        if (packet.length != body.length) {
            body = new byte[packet.length];
            System.arraycopy(packet.buffer, 0, body, 0, packet.length);
        }
        MessageHeader header = header(chunkStreamId, streamId);
        header.timestamp = packet.timeStamp;
        return send(socket, new BodyMessage(header, type, body));
    }

    private void sendCommand(FragmentViewModels socket, String name, int chunkStreamId, int messageStreamId,
                             Object... arguments) throws IOException {
        int transactionId = ++commandId;
        sessionHistory.put(transactionId, name);
        Object[] values = new Object[arguments.length + 2];
        values[0] = name;
        values[1] = (double) transactionId;
        System.arraycopy(arguments, 0, values, 2, arguments.length);
        send(socket, new BodyMessage(header(chunkStreamId, messageStreamId), BodyMessage.COMMAND_AMF0,
                Amf0.encode(values)));
        Log.i(TAG, "send " + name);
    }

    private MessageHeader header(int chunkStreamId, int messageStreamId) {
        MessageHeader header = new MessageHeader(1, chunkStreamId);
        header.timestamp = currentTimestamp();
        header.messageStreamId = messageStreamId;
        return header;
    }

    private long currentTimestamp() {
        return System.currentTimeMillis() - startTs;
    }

    private int send(FragmentViewModels socket, RtmpMessage message) throws IOException {
        synchronized (lock) {
            if (socket != boundSocket || chunkWriter == null) {
                throw new IOException("Invalid socket, Connection failed");
            }
            return chunkWriter.write(message);
        }
    }
}
