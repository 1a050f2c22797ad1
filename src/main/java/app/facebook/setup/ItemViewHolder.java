/*
 * Holds a row's CardHolder binding and uses its root layout as the item view.
 */
package app.facebook.setup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.CardHolder;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final CardHolder binding;

    public ItemViewHolder(CardHolder cardHolder) {
        super(cardHolder.rootLayout);
        this.binding = cardHolder;
    }
}
