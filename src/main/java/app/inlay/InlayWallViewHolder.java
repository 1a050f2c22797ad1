/*
 * Row holder for view type 1 that behaves the same as InlayViewHolder: it keeps an InlayBinding
 * and switches the progress bar against the image and placeholder.
 */
package app.inlay;

import androidx.recyclerview.widget.RecyclerView;

import binding.InlayBinding;

public final class InlayWallViewHolder extends RecyclerView.ViewHolder {
    public static final int $r8$clinit;
    public final InlayBinding binding;

    static {
        $r8$clinit = 0;
    }

    public InlayWallViewHolder(InlayBinding inlayBinding) {
        super(inlayBinding.root);
        this.binding = inlayBinding;
    }

    /**
     * Passing true sets the image and placeholder to GONE, so they take no space while the
     * progress bar is showing.
     */
    public final void updateVisibility(boolean z) {
        final InlayBinding inlayBinding = this.binding;
        inlayBinding.progress.setVisibility(z ? 0 : 8);
        inlayBinding.image.setVisibility(z ? 8 : 0);
        inlayBinding.placeholder.setVisibility(z ? 8 : 0);
    }
}
