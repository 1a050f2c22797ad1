/*
 * Stores up to four views by position and exposes them under each variant's names, so one class
 * serves three screens. The first argument is imageView and firstView, the second is text and
 * secondView, the third is button, control and thirdView, and the fourth is only progressBar.
 */
package bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View holder of a screen's views, found by id when the layout is inflated; the variant tells the
 * screen. Variant 15: the assets loader (imageView, text, button, progressBar). Variant 22: the
 * recording settings (two labels, the switch as control, a guideline). Variant 24: a scheduled live's row (its
 * hour, description and title as first, second and third view, its picture).
 */
public final class ConcurrentQueue implements ViewBinding {
    private final ConstraintLayout root;
    /**
     * Nothing here checks that a name matches the variant, so reading another variant's name
     * returns whatever view sits in that slot.
     */
    public final int variant;
    public final View imageView;
    public final View text;
    public final View button;
    public final View progressBar;
    public final View control;
    public final View firstView;
    public final View secondView;
    public final View thirdView;

    public ConcurrentQueue(ConstraintLayout root, View first, View second, View third, View fourth, int variant) {
        this.root = root;
        this.variant = variant;
        this.imageView = first;
        this.text = second;
        this.button = third;
        this.progressBar = fourth;
        this.control = third;
        this.firstView = first;
        this.secondView = second;
        this.thirdView = third;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
