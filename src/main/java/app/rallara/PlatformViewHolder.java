/*
 * Holds an ImageLabelHolder for one platform row and uses its rootLayout as the RecyclerView item
 * view.
 */
package app.rallara;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ImageLabelHolder;

public final class PlatformViewHolder extends RecyclerView.ViewHolder {
    public final ImageLabelHolder binding;

    public PlatformViewHolder(ImageLabelHolder binding) {
        super(binding.rootLayout);
        this.binding = binding;
    }
}
