// Stand-in for the engine.io client's Transport (its ReadyState as 1 opening, 2 open, 3 closed) as the
// merged app.service.DispatchTask names it.
package app.engine;

import io.socket.emitter.Emitter;

import packets.EnginePacket;

/**
 * One way to the engine.io server (websocket or polling); its socket listens to the "open",
 * "packet", "drain", "error" and "close" events it emits.
 */
public abstract class Transport extends Emitter {
    public int readyState;
    public boolean writable;

    public Transport open() {
        if (readyState == 0 || readyState == 3) {
            readyState = 1;
            doOpen();
        }
        return this;
    }

    public Transport close() {
        if (readyState == 1 || readyState == 2) {
            doClose();
            readyState = 3;
            emit("close");
        }
        return this;
    }

    /** Writes the packets; the transport must be open. */
    public void send(EnginePacket[] packets) {
        // Checks and writes on the calling thread; engine.io's Transport does both on its event
        // thread.
        if (readyState != 2) {
            throw new IllegalStateException("Transport not open");
        }
        write(packets);
    }

    public abstract void doOpen();

    public abstract void doClose();

    public abstract void write(EnginePacket[] packets);
}
