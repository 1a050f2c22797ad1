// Stand-in for the RTMP library's RtmpMessage base (app.rtmp.UserControlMessage extends it); the library is not
// served by any registry.
package message;

import java.io.IOException;
import java.io.InputStream;

/**
 * One RTMP message: a header and a body that the chunk stream carries.
 */
public abstract class RtmpMessage {
    public final MessageHeader header;

    protected RtmpMessage(MessageHeader header) {
        this.header = header;
    }

    /** The RTMP message type id (1 Set Chunk Size ... 20 AMF0 command). */
    public abstract int getMessageType();

    public abstract int getBodySize();

    public abstract void readBody(InputStream inputStream) throws IOException;

    public abstract byte[] encode() throws IOException;
}
