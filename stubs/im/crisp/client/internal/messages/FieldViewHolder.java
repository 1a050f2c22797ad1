// Stand-in for the Crisp chat SDK's form field message row (not served by any registry; no chat server can be had): the
// members the message list calls. A plain stand-in: it shows nothing.
package im.crisp.client.internal.messages;

import android.view.View;

import im.crisp.client.internal.content.FieldContent;

final class FieldViewHolder extends MessageViewHolder {
    FieldViewHolder(View itemView) {
        super(itemView);
    }

    void bind(FieldContent content, long messageId) {
    }
}
