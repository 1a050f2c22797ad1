// Stand-in for the Crisp chat SDK's audio message row (not served by any registry; no chat server can be had): the
// members the message list calls. A plain stand-in: it shows nothing.
package im.crisp.client.internal.messages;

import android.view.View;

import im.crisp.client.internal.content.AudioContent;

final class AudioViewHolder extends MessageViewHolder {
    AudioViewHolder(View itemView) {
        super(itemView);
    }

    void bind(AudioContent content) {
    }
}
