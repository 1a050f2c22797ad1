// Stand-in for the Crisp chat SDK's date row of the message list (not served by any registry; no chat server can be
// had): the members the message list calls. A plain stand-in: it shows nothing.
package im.crisp.client.internal.messages;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;

final class DateViewHolder extends RecyclerView.ViewHolder {
    DateViewHolder(View itemView) {
        super(itemView);
    }

    void bind(Date date) {
    }
}
