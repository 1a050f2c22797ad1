/*
 * Row holder for every view type other than 1. It keeps the InlayBinding whose root becomes the
 * item view and switches the row between its loading and loaded looks.
 */
package app.inlay;

import androidx.recyclerview.widget.RecyclerView;

import binding.InlayBinding;

public final class InlayViewHolder extends RecyclerView.ViewHolder {
    public final InlayBinding binding;

    public InlayViewHolder(InlayBinding inlayBinding) {
        super(inlayBinding.root);
        this.binding = inlayBinding;
    }

    /**
     * true shows only the progress bar; false hides it and shows the image and the placeholder. 0
     * and 8 are View.VISIBLE and View.GONE.
     */
    public final void updateVisibility(boolean z) {
        final InlayBinding inlayBinding = this.binding;
        inlayBinding.progress.setVisibility(z ? 0 : 8);
        inlayBinding.image.setVisibility(z ? 8 : 0);
        inlayBinding.placeholder.setVisibility(z ? 8 : 0);
    }
}
