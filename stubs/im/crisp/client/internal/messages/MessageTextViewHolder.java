// Stand-in for the Crisp chat SDK's text message row (not served by any registry; no chat server can be had): the
// members the message list calls. A plain stand-in: it shows nothing.
package im.crisp.client.internal.messages;

import android.view.View;

import java.util.List;

final class MessageTextViewHolder extends MessageViewHolder {
    MessageTextViewHolder(View itemView) {
        super(itemView);
    }

    void bindText(String text) {
    }

    void bindPreviews(List<String> previews) {
    }
}
