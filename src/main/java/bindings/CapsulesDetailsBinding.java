/*
 * Holds the views of either of two screens in one type. Each constructor fills its own pair of
 * view fields and sets the other pair to null, so callers must read only the fields of the form
 * they built.
 */
package bindings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the clips viewer's screens, by variant. A page of the viewer: the empty-list text and
 * the list of files. 3, the player (CapsulesPlayerFragment): its progress bar and video view.
 */
public final class CapsulesDetailsBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView textView;
    public final RecyclerView recyclerView;
    /**
     * Typed only as View, so a caller needs a cast to use progress bar or video methods on it.
     */
    public final View bar;
    public final View videoView;

    public CapsulesDetailsBinding(ConstraintLayout rootView, TextView textView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.textView = textView;
        this.recyclerView = recyclerView;
        this.bar = null;
        this.videoView = null;
    }

    public CapsulesDetailsBinding(int variant, ConstraintLayout rootView, View bar, View videoView) {
        this.rootView = rootView;
        this.textView = null;
        this.recyclerView = null;
        this.bar = bar;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
