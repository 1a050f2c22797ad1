/*
 * Row holder for BroadcastAdapter whose item view is the binding root; it keeps the binding for
 * later binds.
 */
package youtube.observers;

import androidx.recyclerview.widget.RecyclerView;

import binding.MultiPurposeHolder;

public final class BroadcastViewHolder extends RecyclerView.ViewHolder {
    public final MultiPurposeHolder binding;

    public BroadcastViewHolder(MultiPurposeHolder binding) {
        super(binding.root());
        this.binding = binding;
    }
}
