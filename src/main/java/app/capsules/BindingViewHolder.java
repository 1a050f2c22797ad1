/*
 * Holds one CapsuleItemBinding as a RecyclerView row; the binding's root, cast to LinearLayout,
 * becomes the row's item view.
 */
package app.capsules;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.CapsuleItemBinding;

public final class BindingViewHolder extends RecyclerView.ViewHolder {
    public final CapsuleItemBinding binding;

    public BindingViewHolder(CapsuleItemBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
