package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of a row of a list of broadcasts (BroadcastAdapter, variant 3): its guideline, its description and its
 * title.
 */
public final class MultiPurposeHolder implements ViewBinding {
    private final ConstraintLayout root;
    public final int variant;
    public final View guideline;
    public final Object latchOrDescription;
    public final Object connectionOrTitle;

    public MultiPurposeHolder(ConstraintLayout root, View guideline, View description, View title, int variant) {
        this.root = root;
        this.guideline = guideline;
        this.latchOrDescription = description;
        this.connectionOrTitle = title;
        this.variant = variant;
    }

    /** The row's root view. */
    public ConstraintLayout root() {
        return root;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
