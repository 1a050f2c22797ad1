// Stand-in for the Crisp chat SDK's message (not served by any registry; no chat server can be had): the members the
// message list and the chat cache call. The cache names it Message (its subclass); both are the one message.
package im.crisp.client.internal.data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ChatMessage implements Serializable {

    /** What the message holds, which picks its row. */
    public enum Type { TEXT, FILE, ANIMATION, AUDIO, PICKER, FIELD }

    /** Where the message was made: on this device or by the chat's server. */
    public enum Origin { LOCAL, REMOTE }

    private long fingerprint;
    private Date date;
    private Type type;
    private Object content;
    private Sender sender;
    private String style;
    private List<String> previews;
    private boolean fromOperator, automated, fromRemote, loading, failed, delivered, read, lastRead, firstInGroup, lastInGroup = true;

    public long getId() {
        return fingerprint;
    }

    public long getFingerprint() {
        return fingerprint;
    }

    public Date getDate() {
        return date;
    }

    public Date getTimestamp() {
        return date;
    }

    public Type getType() {
        return type;
    }

    public Object getContent() {
        return content;
    }

    public boolean isFile() {
        return type == Type.FILE;
    }

    public Sender getSender() {
        return sender;
    }

    public Sender getUser() {
        return sender;
    }

    public Origin getOrigin() {
        return fromRemote ? Origin.REMOTE : Origin.LOCAL;
    }

    public String getStyle() {
        return style;
    }

    public List<String> getPreviews() {
        return previews;
    }

    public boolean isFromOperator() {
        return fromOperator;
    }

    public boolean isAutomated() {
        return automated;
    }

    public boolean isFromRemote() {
        return fromRemote;
    }

    public boolean isSending() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public boolean isDelivered() {
        return delivered;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /** An operator's message the visitor has not read yet. */
    public boolean isUnread() {
        return fromOperator && !read;
    }

    public boolean isLastRead() {
        return lastRead;
    }

    public void setLastRead(boolean lastRead) {
        this.lastRead = lastRead;
    }

    public void setFirstInGroup(boolean firstInGroup) {
        this.firstInGroup = firstInGroup;
    }

    public void setLastInGroup(boolean lastInGroup) {
        this.lastInGroup = lastInGroup;
    }
}
