// Stand-in for the Crisp chat SDK's file content of a message (not served by any registry; no chat server can be
// had): the members the message list and the chat cache call.
package im.crisp.client.internal.content;

import java.io.Serializable;
import java.net.URL;

public class FileContent implements Serializable {
    private URL url;
    private String type;

    /** Whether the file is a picture, by its MIME type. */
    public boolean isImage() {
        return type != null && type.startsWith("image/");
    }

    public URL getUrl() {
        return url;
    }
}
