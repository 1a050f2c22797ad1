// Stand-in for the Crisp chat SDK's identity prompt row (not served by any registry; no chat server can be had): the
// members the message list calls. A plain stand-in: it shows nothing.
package im.crisp.client.internal.messages;

import android.view.View;

import im.crisp.client.internal.content.PickerContent;
import im.crisp.client.internal.data.IdentityPrompt;

final class IdentityViewHolder extends MessageViewHolder {
    IdentityViewHolder(View itemView) {
        super(itemView);
    }

    void bind(PickerContent content, long messageId) {
    }

    void setListener(IdentityPrompt.PickerListener listener) {
    }
}
