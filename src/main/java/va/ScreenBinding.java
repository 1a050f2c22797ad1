/*
 * Holds the root, one button and one list of a list screen, with an int variant that tells which
 * screen they came from; the caller builds it from views it already has and gets the root back
 * through the ViewBinding contract.
 */
package va;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of a list screen with one action button; the variant tells the screen. Variant 4: the
 * sport choice (layout 2131558535, R.layout.fragment_sport_choice): the sports grid and the
 * continue button.
 */
public final class ScreenBinding implements ViewBinding {
    /**
     * Kept as given; this class does not check it against the views.
     */
    public final int variant;
    private final ConstraintLayout rootView;
    public final Button actionButton;
    public final RecyclerView listView;

    public ScreenBinding(int variant, ConstraintLayout rootView, Button actionButton, RecyclerView listView) {
        this.variant = variant;
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.listView = listView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
