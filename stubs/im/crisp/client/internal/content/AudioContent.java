// Stand-in for the Crisp chat SDK's audio content of a message (not served by any registry; no chat server can be
// had): the message list only hands it to its row.
package im.crisp.client.internal.content;

import java.io.Serializable;

public class AudioContent implements Serializable {
}
