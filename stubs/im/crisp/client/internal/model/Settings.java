// Stand-in for the Crisp chat SDK's website settings (not served by any registry; no chat server can be had).
package im.crisp.client.internal.model;

import java.io.Serializable;

public class Settings implements Serializable {
    private String websiteId;

    public String getWebsiteId() {
        return websiteId;
    }
}
