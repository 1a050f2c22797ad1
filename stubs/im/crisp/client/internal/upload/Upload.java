// Stand-in for the Crisp chat SDK's queued file upload (not served by any registry; no chat server can be had).
package im.crisp.client.internal.upload;

import java.io.Serializable;
import java.net.URL;

public class Upload implements Serializable {
    private String id;
    private URL url;

    public String getId() {
        return id;
    }

    public void setUrl(URL url) {
        this.url = url;
    }
}
