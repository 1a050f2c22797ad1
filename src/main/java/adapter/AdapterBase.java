/*
 * An immutable holder: the constructor stores each view exactly as given, with no lookup or null
 * check, so a null view stays null. Callers read the public final fields directly.
 */
package adapter;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View holder of a screen's views, found by id when the layout is inflated; the variant tells the
 * screen. Variant 3: the welcome pager with its arrows, buttons and loading state.
 */
public final class AdapterBase {
    public final ConstraintLayout root;
    public final int variant;
    public final View guideline;
    public final View previousArrow;
    public final View nextButton;
    public final View viewPager;
    public final View progressBar;
    public final View nextArrow;
    public final View contentGroup;
    public final View tabLayout;
    public final View skipButton;

    /**
     * The variant is the last argument but is stored like the views; callers must pass the views
     * in this exact order, since nothing checks which view is which.
     */
    public AdapterBase(ConstraintLayout root, View guideline, View previousArrow, View nextButton, View viewPager, View progressBar,
                       View nextArrow, View contentGroup, View tabLayout, View skipButton, int variant) {
        this.root = root;
        this.guideline = guideline;
        this.previousArrow = previousArrow;
        this.nextButton = nextButton;
        this.viewPager = viewPager;
        this.progressBar = progressBar;
        this.nextArrow = nextArrow;
        this.contentGroup = contentGroup;
        this.tabLayout = tabLayout;
        this.skipButton = skipButton;
        this.variant = variant;
    }
}
