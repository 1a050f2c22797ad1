// Stand-in for the Crisp chat SDK's merged click lambda of the message list (not served by any registry): kind 1, a
// tap on a message's row, goes to MessageListAdapter.onMessageClick.
package im.crisp.client.internal.messages;

import android.view.View;

import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.Operator;

final class ItemClickListener implements View.OnClickListener {
    private final Object first;
    private final Object second;
    private final int kind;

    ItemClickListener(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            MessageListAdapter.onMessageClick((ChatMessage) first, (Operator) second, view);
        }
    }
}
