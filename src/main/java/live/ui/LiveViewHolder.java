/*
 * Holds one card binding and hands its root layout to RecyclerView as the row view.
 */
package live.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.CardHolder;

public final class LiveViewHolder extends RecyclerView.ViewHolder {
    public final CardHolder binding;

    public LiveViewHolder(CardHolder binding) {
        super(binding.rootLayout);
        this.binding = binding;
    }
}
