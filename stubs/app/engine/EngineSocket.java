// Stand-in for the engine.io client's Socket (its ReadyState as 1 opening, 2 open, 3 closing, 4 closed)
// as the merged app.service.DispatchTask names it.
package app.engine;

import io.socket.emitter.Emitter;

import java.util.LinkedList;
import java.util.logging.Logger;

import packets.EnginePacket;

/**
 * The engine.io connection: writes go through its current transport; while an upgrade to another
 * transport runs, they wait in the write buffer.
 */
public class EngineSocket extends Emitter {
    public static final Logger logger = Logger.getLogger(EngineSocket.class.getName());
    public int readyState;
    public boolean upgrading;
    public Transport transport;
    public final LinkedList<EnginePacket> writeBuffer = new LinkedList<>();

    /** Makes transport the current one: its drain, packet, error and close events reach this socket. */
    public static void setTransport(EngineSocket socket, Transport transport) {
        logger.fine("setting transport");
        if (socket.transport != null) {
            socket.transport.off();
        }
        socket.transport = transport;
        transport.on("drain", args -> socket.flush());
        transport.on("packet", args -> socket.emit("packet", args));
        // Goes straight to onClose; engine.io's Socket first emits error on itself and then
        // closes.
        transport.on("error", args -> socket.onClose("transport error", args.length > 0 && args[0] instanceof Exception ? (Exception) args[0] : null));
        transport.on("close", args -> socket.onClose("transport close", null));
    }

    public void send(EnginePacket packet) {
        if (readyState == 3 || readyState == 4) {
            return;
        }
        writeBuffer.add(packet);
        flush();
    }

    /** Sends the buffered packets unless closed, upgrading or the transport is still busy. */
    public void flush() {
        if (readyState != 4 && transport != null && transport.writable && !upgrading && !writeBuffer.isEmpty()) {
            // Empties the write buffer as soon as the packets are handed to the transport;
            // engine.io's Socket keeps them until the transport's drain and only then drops the
            // ones sent.
            EnginePacket[] packets = writeBuffer.toArray(new EnginePacket[0]);
            writeBuffer.clear();
            transport.send(packets);
            emit("flush");
        }
    }

    public void onClose(String reason, Exception desc) {
        if (readyState == 1 || readyState == 2 || readyState == 3) {
            logger.fine("socket close with reason: " + reason);
            if (transport != null) {
                transport.off("close");
                transport.close();
                transport.off();
            }
            readyState = 4;
            emit("close", reason, desc);
            writeBuffer.clear();
        }
    }
}
