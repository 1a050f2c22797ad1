/*
 * Holds the views of a screen that comes in two variants. The caller finds the views and passes
 * them in; nothing is inflated here. The constructor routes the four given views into one of two
 * field sets by variant and leaves the other set null, so callers must read only the fields of the
 * variant they built. mainView is the one field filled in both.
 */
package layouts;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the two clip screens, by variant. 16, the clips viewer: layout (the banner), mainView
 * (the pager, also viewPager), imageView, tabs (also tabLayout). 17, the montage's clip choice:
 * emptyText, button (the montage button, also mainView), recycler, subtitleView.
 */
public final class CapsulesLayoutBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final int variant;
    public final View layout;
    public final View mainView;
    public final View imageView;
    public final View tabs;
    public final View viewPager;
    public final View tabLayout;
    public final TextView emptyText;
    public final Button button;
    public final RecyclerView recycler;
    public final TextView subtitleView;

    public CapsulesLayoutBinding(ConstraintLayout rootView, View first, View second, View third, View fourth, int variant) {
        this.rootView = rootView;
        this.variant = variant;
        // Only 16 takes this branch; every other variant falls to the else branch, which casts
        // first to fourth, so views of the wrong type there throw ClassCastException.
        if (variant == 16) {
            this.layout = first;
            this.mainView = second;
            this.imageView = third;
            this.tabs = fourth;
            // viewPager and tabLayout are the same objects as mainView and tabs, so either name
            // reaches the same view.
            this.viewPager = second;
            this.tabLayout = fourth;
            this.emptyText = null;
            this.button = null;
            this.recycler = null;
            this.subtitleView = null;
        } else {
            this.layout = null;
            this.mainView = second;
            this.imageView = null;
            this.tabs = null;
            this.viewPager = null;
            this.tabLayout = null;
            this.emptyText = (TextView) first;
            this.button = (Button) second;
            this.recycler = (RecyclerView) third;
            this.subtitleView = (TextView) fourth;
        }
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
