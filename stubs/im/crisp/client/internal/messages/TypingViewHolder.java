// Stand-in for the Crisp chat SDK's typing indicator row (not served by any registry; no chat server can be had): the
// members the message list calls. A plain stand-in: it shows nothing.
package im.crisp.client.internal.messages;

import android.view.View;

final class TypingViewHolder extends MessageViewHolder {
    TypingViewHolder(View itemView) {
        super(itemView);
    }

    void startAnimation() {
    }
}
