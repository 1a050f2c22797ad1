/*
 * Base for packets with no wire form yet: length, reading and byte conversion each throw a
 * CodedException with code 1. They are final, so subclasses cannot supply them, and only the
 * header is passed to Packet.
 */
package app.stream;

import errors.CodedException;

import protocol.Packet;
import protocol.PacketHeader;

import java.io.InputStream;

public abstract class UnimplementedStream extends Packet {
    @Override
    public final int length() {
        throw new CodedException("An operation is not implemented: Not yet implemented", 1);
    }

    @Override
    public final void read(InputStream inputStream) {
        throw new CodedException("An operation is not implemented: Not yet implemented", 1);
    }

    @Override
    public final byte[] toBytes() {
        throw new CodedException("An operation is not implemented: Not yet implemented", 1);
    }

    public UnimplementedStream(PacketHeader header) {
        super(header);
    }
}
