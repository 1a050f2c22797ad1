/*
 * Packet placeholder with a fixed header. Its type is 13 for type code 0 and 10 for any other
 * code, and serialising it still throws.
 */
package app.stream;

import protocol.PacketHeader;

public final class TypeCodeStub extends UnimplementedStream {
    public final int typeCode;

    public TypeCodeStub(int i) {
        super(new PacketHeader(1, 2));
        this.typeCode = i;
    }

    @Override
    public final int getType() {
        int i = this.typeCode;
        switch (i) {
            case 0:
                return 13;
            default:
                return 10;
        }
    }
}
