// Stand-in for the Crisp chat SDK's text content of a message (not served by any registry; no chat server can be had).
package im.crisp.client.internal.content;

import java.io.Serializable;

public class TextContent implements Serializable {
    private String text;

    public String getText() {
        return text;
    }
}
