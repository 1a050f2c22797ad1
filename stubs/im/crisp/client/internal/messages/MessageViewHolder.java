// Stand-in for the Crisp chat SDK's row of one message (not served by any registry; no chat server can be had, so no
// message is ever shown): the members the message list calls. A plain stand-in: the binds show nothing.
package im.crisp.client.internal.messages;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.Operator;

import java.util.Date;

abstract class MessageViewHolder extends RecyclerView.ViewHolder {
    MessageViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    void bindOrigin(ChatMessage.Origin origin) {
    }

    void bindOperator(Operator operator) {
    }

    void bindOperatorState(boolean failed, boolean sending) {
    }

    void bindVisitorState(boolean delivered, boolean read, boolean failed, boolean sending) {
    }

    void bindTimestamp(Date timestamp) {
    }

    void bindStyle(String style) {
    }
}
