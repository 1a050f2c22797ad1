// Stand-in for an RTMP ingest server (custom RTMP server, Twitch, YouTube and Facebook ingests), which runs and
// tests cannot reach: a small server on this machine that accepts publishes, answers the command flow and keeps
// what it receives as FLV tags (in memory, and as .flv files when given a folder). Point the app's ingest URLs at it
// with the setting rtmp.RtmpUrl.INGEST_PROPERTY. Run alone: java rtmp.ingest.IngestServer [port [folder]].
package rtmp.ingest;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.rtmp.RtmpEvent;
import app.rtmp.UserControlMessage;
import message.BodyMessage;
import message.MessageHeader;
import message.RtmpMessage;
import rtmp.AdobeAuth;
import rtmp.Amf0;
import rtmp.ChunkReader;
import rtmp.ChunkWriter;
import rtmp.Handshake;
import rtmp.StreamMode;

/**
 * A loopback RTMP server. Each connection that publishes becomes a Session with the tags it sent, in order.
 */
public final class IngestServer implements Closeable {
    private static final int WINDOW = 2500000;
    private static final int CHUNK_SIZE = 4096;
    private static final int STREAM_ID = 1;

    /** One FLV tag: type 8 audio, 9 video or 18 script data, timestamp in ms, body. */
    public static final class Tag {
        public final int type;
        public final long timestamp;
        public final byte[] data;

        Tag(int type, long timestamp, byte[] data) {
            this.type = type;
            this.timestamp = timestamp;
            this.data = data;
        }
    }

    /** One connection: what it connected to and published, and the tags it sent. */
    public static final class Session {
        public volatile String app;
        public volatile String tcUrl;
        public volatile String streamKey;
        /** Set once the publish command came. */
        public volatile boolean published;
        public volatile boolean ended;
        public volatile int pongs;
        public final List<Tag> tags = Collections.synchronizedList(new ArrayList<>());
        private OutputStream file;
    }

    private final ServerSocket server;
    private final List<Session> sessions = Collections.synchronizedList(new ArrayList<>());
    private final List<Socket> clients = Collections.synchronizedList(new ArrayList<>());
    private final File folder;
    private final String salt = token();
    private final String challenge = token();
    private final String opaque = token();
    private volatile String user;
    private volatile String password;

    /** Listens on 127.0.0.1:port (0 picks a free port); folder, if not null, gets one .flv file per publish. */
    public IngestServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = new ServerSocket();
        server.setReuseAddress(true);
        // This stub listens only on the loopback address with a plain socket and no TLS. An rtmps
        // URL reaches it only because the ingest setting turns TLS off, whereas the ingests it
        // imitates are reached over the network, and YouTube and Facebook ingests take RTMPS.
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread accept = new Thread(this::accept, "rtmp-ingest");
        accept.setDaemon(true);
        accept.start();
    }

    /** Asks publishers for Adobe authentication with this user and password. */
    public void requireAuth(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** host:port, the value of the ingest setting. */
    public String address() {
        return "127.0.0.1:" + getPort();
    }

    public List<Session> sessions() {
        synchronized (sessions) {
            return new ArrayList<>(sessions);
        }
    }

    /** The sessions that published so far, waiting up to timeoutMs for at least count of them. */
    public List<Session> awaitPublishing(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            List<Session> publishing = new ArrayList<>();
            for (Session session : sessions()) {
                if (session.published) {
                    publishing.add(session);
                }
            }
            if (publishing.size() >= count || System.currentTimeMillis() > end) {
                return publishing;
            }
            Thread.sleep(10);
        }
    }

    /** Waits up to timeoutMs until the session holds count tags; returns a copy of them. */
    public static List<Tag> awaitTags(Session session, int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (session.tags.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        synchronized (session.tags) {
            return new ArrayList<>(session.tags);
        }
    }

    /** Closes every client connection, as a network drop would. */
    public void dropConnections() {
        synchronized (clients) {
            for (Socket client : clients) {
                try {
                    client.close();
                } catch (IOException ignored) {
                }
            }
            clients.clear();
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
        dropConnections();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                clients.add(client);
                Thread thread = new Thread(() -> serve(client), "rtmp-ingest-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        Session session = new Session();
        sessions.add(session);
        try {
            InputStream input = new BufferedInputStream(client.getInputStream());
            OutputStream output = client.getOutputStream();
            Handshake.answerHandshake(input, output);
            ChunkReader reader = new ChunkReader(input);
            ChunkWriter writer = new ChunkWriter(output);
            writer.write(BodyMessage.control(BodyMessage.WINDOW_ACKNOWLEDGEMENT_SIZE, WINDOW));
            byte[] bandwidth = {(byte) (WINDOW >>> 24), (byte) (WINDOW >>> 16), (byte) (WINDOW >>> 8), (byte) WINDOW, 2};
            writer.write(new BodyMessage(new MessageHeader(1, MessageHeader.PROTOCOL_CONTROL), BodyMessage.SET_PEER_BANDWIDTH, bandwidth));
            writer.write(BodyMessage.control(BodyMessage.SET_CHUNK_SIZE, CHUNK_SIZE));
            writer.chunkSize = CHUNK_SIZE;
            long acknowledged = 0;
            while (true) {
                RtmpMessage message = reader.read();
                if (reader.bytesRead - acknowledged >= WINDOW) {
                    acknowledged = reader.bytesRead;
                    writer.write(BodyMessage.control(BodyMessage.ACKNOWLEDGEMENT, (int) acknowledged));
                }
                if (message instanceof UserControlMessage) {
                    if (((UserControlMessage) message).type == UserControlMessage.Type.PONG_REPLY) {
                        session.pongs++;
                    }
                    continue;
                }
                BodyMessage body = (BodyMessage) message;
                switch (body.getMessageType()) {
                    case BodyMessage.SET_CHUNK_SIZE:
                        reader.chunkSize = body.readInt();
                        break;
                    case BodyMessage.ABORT:
                        reader.abort(body.readInt());
                        break;
                    case BodyMessage.AUDIO:
                    case BodyMessage.VIDEO:
                        keep(session, body.getMessageType(), body.header.timestamp, body.body);
                        break;
                    case BodyMessage.DATA_AMF0:
                    case BodyMessage.DATA_AMF3:
                        List<Object> data = StreamMode.decode(body);
                        if (!data.isEmpty() && "@setDataFrame".equals(data.get(0))) {
                            data = data.subList(1, data.size());
                        }
                        keep(session, BodyMessage.DATA_AMF0, body.header.timestamp, Amf0.encode(data.toArray()));
                        break;
                    case BodyMessage.COMMAND_AMF0:
                    case BodyMessage.COMMAND_AMF3:
                        if (!answer(session, StreamMode.decode(body), writer)) {
                            return;
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException | RuntimeException e) {
            // The publisher went away or sent what this server does not read: the session ends.
        } finally {
            session.ended = true;
            try {
                client.close();
                if (session.file != null) {
                    session.file.close();
                }
            } catch (IOException ignored) {
            }
            clients.remove(client);
        }
    }

    /** Answers one command; false ends the connection (refused authentication). */
    private boolean answer(Session session, List<Object> command, ChunkWriter writer) throws IOException {
        String name = String.valueOf(command.get(0));
        double transactionId = command.size() > 1 && command.get(1) instanceof Double ? (Double) command.get(1) : 0;
        switch (name) {
            case "connect":
                Map<?, ?> info = (Map<?, ?>) command.get(2);
                String app = String.valueOf(info.get("app"));
                session.tcUrl = String.valueOf(info.get("tcUrl"));
                String refusal = checkAuth(app);
                if (refusal != null) {
                    sendCommand(writer, 0, "_error", transactionId, null, Amf0.object("level", "error",
                            "code", "NetConnection.Connect.Rejected", "description", refusal));
                    return false;
                }
                int query = app.indexOf('?');
                session.app = query < 0 ? app : app.substring(0, query);
                sendCommand(writer, 0, "_result", transactionId,
                        Amf0.object("fmsVer", "FMS/3,0,1,123", "capabilities", 31.0),
                        Amf0.object("level", "status", "code", "NetConnection.Connect.Success",
                                "description", "Connection succeeded.", "objectEncoding", 0.0));
                UserControlMessage ping = new UserControlMessage(UserControlMessage.Type.PING_REQUEST,
                        new RtmpEvent((int) System.currentTimeMillis(), -1));
                writer.write(ping);
                return true;
            case "releaseStream":
            case "FCPublish":
                sendCommand(writer, 0, "_result", transactionId, null, Amf0.UNDEFINED);
                return true;
            case "createStream":
                sendCommand(writer, 0, "_result", transactionId, null, (double) STREAM_ID);
                return true;
            case "publish":
                // Every stream key is accepted and published here, while Twitch, YouTube and
                // Facebook ingests refuse a key that belongs to no channel.
                session.streamKey = String.valueOf(command.get(3));
                writer.write(new UserControlMessage(UserControlMessage.Type.STREAM_BEGIN, new RtmpEvent(STREAM_ID, -1)));
                sendCommand(writer, STREAM_ID, "onStatus", 0.0, null, Amf0.object("level", "status",
                        "code", "NetStream.Publish.Start", "description", session.streamKey + " is now published."));
                if (folder != null) {
                    session.file = new FileOutputStream(new File(folder, session.streamKey + "-" + sessions.indexOf(session) + ".flv"));
                    session.file.write(new byte[]{'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0});
                }
                session.published = true;
                return true;
            case "FCUnpublish":
            case "closeStream":
            case "deleteStream":
                session.ended = true;
                return true;
            default:
                return true;
        }
    }

    /** Null when the app may connect, else the _error description (Adobe authentication steps). */
    private String checkAuth(String app) {
        String user = this.user;
        if (user == null) {
            return null;
        }
        if (!app.contains("authmod=adobe")) {
            return "[ AccessManager.Reject ] : [ code=403 need auth; authmod=adobe ] : ";
        }
        String given = AdobeAuth.valueOf(app, "user");
        if (!given.equals(user)) {
            return "[ AccessManager.Reject ] : [ authmod=adobe ] : ?reason=nosuchuser";
        }
        String response = AdobeAuth.valueOf(app, "response");
        if (response.isEmpty()) {
            return "[ AccessManager.Reject ] : [ authmod=adobe ] : ?reason=needauth&user=" + user + "&salt=" + salt
                    + "&challenge=" + challenge + "&opaque=" + opaque;
        }
        String expected = AdobeAuth.response(user, password, salt, challenge, opaque, AdobeAuth.valueOf(app, "challenge"));
        return response.equals(expected) ? null : "[ AccessManager.Reject ] : [ authmod=adobe ] : ?reason=authfailed";
    }

    private void keep(Session session, int type, long timestamp, byte[] data) throws IOException {
        session.tags.add(new Tag(type, timestamp, data));
        if (session.file != null) {
            ByteArrayOutputStream tag = new ByteArrayOutputStream(data.length + 15);
            tag.write(type);
            writeUInt24(tag, data.length);
            writeUInt24(tag, (int) timestamp);
            tag.write((int) (timestamp >>> 24));
            writeUInt24(tag, 0);
            tag.write(data, 0, data.length);
            int size = data.length + 11;
            tag.write(size >>> 24);
            writeUInt24(tag, size);
            tag.writeTo(session.file);
            session.file.flush();
        }
    }

    private static void writeUInt24(ByteArrayOutputStream out, int value) {
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    private static void sendCommand(ChunkWriter writer, int streamId, String name, double transactionId,
                                    Object... arguments) throws IOException {
        Object[] values = new Object[arguments.length + 2];
        values[0] = name;
        values[1] = transactionId;
        System.arraycopy(arguments, 0, values, 2, arguments.length);
        MessageHeader header = new MessageHeader(1, streamId == 0 ? MessageHeader.OVER_CONNECTION : MessageHeader.OVER_STREAM);
        header.messageStreamId = streamId;
        writer.write(new BodyMessage(header, BodyMessage.COMMAND_AMF0, Amf0.encode(values)));
    }

    private static String token() {
        byte[] bytes = new byte[6];
        new SecureRandom().nextBytes(bytes);
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1935;
        File folder = args.length > 1 ? new File(args[1]) : new File(".");
        IngestServer server = new IngestServer(port, folder);
        System.out.println("RTMP ingest on " + server.address() + ", writing .flv files to " + folder.getAbsolutePath());
        Thread.currentThread().join();
    }
}
