// Stand-in for the Crisp chat SDK's image message row (not served by any registry; no chat server can be had): the
// members the message list calls. A plain stand-in: it shows nothing.
package im.crisp.client.internal.messages;

import android.view.View;

import im.crisp.client.internal.utils.ViewUtils;

import java.net.URL;

final class ImageViewHolder extends MessageViewHolder {
    static final int WIDTH = (int) ViewUtils.dpToPx(200);
    static final int HEIGHT = (int) ViewUtils.dpToPx(150);
    static final int MARGIN_H = (int) ViewUtils.dpToPx(8);
    static final int MARGIN_V = (int) ViewUtils.dpToPx(4);

    ImageViewHolder(View itemView) {
        super(itemView);
    }

    void bind(URL url) {
    }
}
