package bindings;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of one page of the clips viewer: the empty-list text and the list of files.
 */
public final class CapsulesDetailsBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView textView;
    public final RecyclerView recyclerView;

    public CapsulesDetailsBinding(ConstraintLayout rootView, TextView textView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.textView = textView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
