/*
 * Keeps a broadcast row's root, description and title views, passed in by the adapter that
 * inflated the row.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of a row of a list of broadcasts (BroadcastAdapter, variant 3): its description and its title (the row's
 * guideline is only looked up).
 */
public final class MultiPurposeHolder implements ViewBinding {
    private final ConstraintLayout root;
    /**
     * Typed Object, so callers cast it back to the description view's class before use.
     */
    public final Object latchOrDescription;
    /**
     * Holds the title view, also as Object.
     */
    public final Object connectionOrTitle;

    public MultiPurposeHolder(ConstraintLayout root, View guideline, View description, View title, int variant) {
        this.root = root;
        this.latchOrDescription = description;
        this.connectionOrTitle = title;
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
