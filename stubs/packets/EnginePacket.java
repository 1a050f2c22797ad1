// Stand-in for the engine.io client's parser Packet (protocol 4) as the merged websocket code names it.
package packets;

/**
 * One engine.io packet: its type ("open", "close", "ping", "pong", "message", "upgrade", "noop")
 * and its data (a String, a byte[] or null).
 */
public class EnginePacket {
    public final Object data;
    public final String type;

    public EnginePacket(Object data, String type) {
        this.data = data;
        this.type = type;
    }
}
