// Stand-in for the Crisp chat SDK's chat session (not served by any registry; no chat server can be had).
package im.crisp.client.internal.model;

import java.io.Serializable;

public class Session implements Serializable {
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }
}
