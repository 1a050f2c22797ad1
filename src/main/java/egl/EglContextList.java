/*
 * Keeps the views of one inflated screen so callers reach them as fields instead of finding them
 * again, with variant telling which screen they came from. The constructor takes the welcome-card
 * views only. The delete-account names are filled from that same list: submitButton is the second
 * guideline's argument and progressBar the third's, so each of those pairs refers to one view
 * object.
 */
package egl;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View holder of a screen's views, found by id when the layout is inflated; the variant tells the
 * screen. Variant 11: a welcome card, its image and title between three guidelines. Variant 9: the
 * delete-account screen (title, message, confirmation, submitButton, progressBar).
 */
public final class EglContextList {
    public final ConstraintLayout root;
    /**
     * Read by callers to choose which set of field names applies to the views held.
     */
    public final int variant;
    public final View cardImage;
    public final View cardTitle;
    public final View firstGuideline;
    public final View secondGuideline;
    public final View thirdGuideline;
    /**
     * Assigned from the secondGuideline argument, so it and secondGuideline are the same view.
     */
    public final View submitButton;
    /**
     * Assigned from the thirdGuideline argument, so it and thirdGuideline are the same view.
     */
    public final View progressBar;

    public EglContextList(ConstraintLayout root, View cardImage, View cardTitle, View firstGuideline, View secondGuideline,
                          View thirdGuideline, int variant) {
        this.root = root;
        this.cardImage = cardImage;
        this.cardTitle = cardTitle;
        this.firstGuideline = firstGuideline;
        this.secondGuideline = secondGuideline;
        this.thirdGuideline = thirdGuideline;
        this.submitButton = secondGuideline;
        this.progressBar = thirdGuideline;
        this.variant = variant;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
