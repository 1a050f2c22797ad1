// Stand-in for the Crisp chat SDK's sender of a message (not served by any registry; no chat server can be had).
package im.crisp.client.internal.data;

import java.io.Serializable;

public class Sender implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
