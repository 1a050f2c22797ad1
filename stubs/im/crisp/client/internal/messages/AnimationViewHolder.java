// Stand-in for the Crisp chat SDK's animation message row (not served by any registry; no chat server can be had): the
// members the message list calls. A plain stand-in: it shows nothing.
package im.crisp.client.internal.messages;

import android.view.View;

import im.crisp.client.internal.content.AnimationContent;
import im.crisp.client.internal.utils.ViewUtils;

final class AnimationViewHolder extends MessageViewHolder {
    static final int MARGIN_H = (int) ViewUtils.dpToPx(8);
    static final int MARGIN_V = (int) ViewUtils.dpToPx(4);

    AnimationViewHolder(View itemView) {
        super(itemView);
    }

    void bind(AnimationContent content) {
    }

    void startAnimation() {
    }

    void stopAnimation() {
    }
}
