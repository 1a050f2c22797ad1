/*
 * Keeps the root, progress bar and start button of a screen whose views the caller finds and
 * passes to the public constructor; there is no inflate method here.
 */
package layouts;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the Bodet scorepad screen (layout 2131558493, R.layout.fragment_bodet_sport): its
 * guidelines, text, progress bar, start button and picture, found by BodetSportFragment.
 */
public final class RecordSettingsBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final View progressBar;
    public final View startButton;

    public RecordSettingsBinding(ConstraintLayout rootView, Guideline guideline, Guideline guidelineTop, TextView recordSettingsText,
                                 ProgressBar progressBar, Button startButton, ImageView exerciseAnimationView) {
        this.rootView = rootView;
        // progressBar and startButton are exposed typed as View, so callers cast to reach
        // ProgressBar or Button methods.
        this.progressBar = progressBar;
        this.startButton = startButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
