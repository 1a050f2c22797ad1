/*
 * Plain holder: the constructor stores the views it is given and checks nothing, so the caller
 * that inflates inlay_item or inlay_wall_item must pass that layout's views and the matching
 * layout value.
 */
package binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of one partner image or partner wall cell (layouts inlay_item and inlay_wall_item): the
 * image, the placeholder behind it and the upload spinner; layout tells which of the two it is
 * (0 image, 1 wall).
 */
public final class InlayBinding implements ViewBinding {
    /**
     * Public and typed ConstraintLayout; getRoot() returns the same object as a View.
     */
    public final ConstraintLayout root;
    public final AppCompatImageView image;
    public final AppCompatImageView placeholder;
    public final ProgressBar progress;
    /**
     * Only 0 and 1 are described; the constructor accepts any int.
     */
    public final int layout;

    public InlayBinding(ConstraintLayout root, AppCompatImageView image, AppCompatImageView placeholder,
            ProgressBar progress, int layout) {
        this.root = root;
        this.image = image;
        this.placeholder = placeholder;
        this.progress = progress;
        this.layout = layout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
