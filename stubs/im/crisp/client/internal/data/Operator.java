// Stand-in for the Crisp chat SDK's operator, the support agent answering (not served by any registry; no chat server
// can be had): made from a message's sender; the chat cache keeps the current one.
package im.crisp.client.internal.data;

import java.io.Serializable;
import java.util.Objects;

public class Operator implements Serializable {
    private static final Operator DEFAULT = new Operator(null);

    private final String id;

    private Operator(String id) {
        this.id = id;
    }

    public static Operator fromSender(Sender sender) {
        return new Operator(sender != null ? sender.getId() : null);
    }

    public static Operator fromUser(Sender user) {
        return fromSender(user);
    }

    /** The operator shown on automated messages. */
    public static Operator getDefault() {
        return DEFAULT;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Operator && Objects.equals(id, ((Operator) other).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
