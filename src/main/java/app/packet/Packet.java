/*
 * Mutable packet record with type, namespace, data and attachment count; id starts at -1.
 */
package app.packet;

import org.json.JSONArray;

public final class Packet {

    public int id = -1;
    public String namespace;
    public Object data;
    public int type;
    public int attachmentCount;

    public Packet(int type) {
        this.type = type;
    }

    public Packet(int type, JSONArray data) {
        this.type = type;
        this.data = data;
    }
}
