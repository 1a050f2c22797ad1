/*
 * Holds the speed test screen's views, which the caller finds and passes in. The binding does no
 * lookup of its own and only hands them back, with getRoot returning the ConstraintLayout that
 * holds them all.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the speed test screen (SpeedTestFragment, layout fragment_speed_test): the four quality options, the
 * measured rate, the status line, the skip and use buttons, the group of the test's course (resultsGroup) and the
 * group of the quality choice (testingGroup, which the test hides while it runs as controlsGroup).
 */
public final class SpeedTestBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView highQualityOption;
    public final TextView lowQualityOption;
    public final TextView mediumQualityOption;
    public final TextView resultText;
    public final TextView ultraHighLabel;
    public final Button skipButton;
    public final TextView statusText;
    public final Group resultsGroup;
    public final Group testingGroup;
    /**
     * Not a view of its own: the constructor sets it to the same Group as testingGroup, so showing
     * or hiding one shows or hides the other.
     */
    public final Group controlsGroup;
    public final TextView ultraHighQualityOption;
    public final Button useQualityButton;

    /**
     * Public and with no inflate beside it, so the caller must pass the views in exactly this
     * order. Swapping two TextViews or the two Groups still compiles and binds the wrong view
     * under each name.
     */
    public SpeedTestBinding(ConstraintLayout rootView, TextView highQualityOption, TextView lowQualityOption,
            TextView mediumQualityOption, TextView resultText, TextView ultraHighLabel, Button skipButton,
            TextView statusText, Group resultsGroup, Group testingGroup, TextView ultraHighQualityOption,
            Button useQualityButton) {
        this.rootView = rootView;
        this.highQualityOption = highQualityOption;
        this.lowQualityOption = lowQualityOption;
        this.mediumQualityOption = mediumQualityOption;
        this.resultText = resultText;
        this.ultraHighLabel = ultraHighLabel;
        this.skipButton = skipButton;
        this.statusText = statusText;
        this.resultsGroup = resultsGroup;
        this.testingGroup = testingGroup;
        this.controlsGroup = testingGroup;
        this.ultraHighQualityOption = ultraHighQualityOption;
        this.useQualityButton = useQualityButton;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
