/*
 * Inflates the quality screen's layout and gathers its four slider and value pairs and its reset
 * button into one holder, failing at once if any of them is absent. inflate is the only way to
 * build it: it inflates, optionally attaches and looks up each view by id. It then passes the
 * sliders and values to the private constructor as parallel arrays indexed low, medium, high,
 * ultra high, and the constructor unpacks them into named fields.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;
import com.velvetro.swishLive.R;

/**
 * Views of the quality screen (R.layout.fragment_quality_settings): one bit-rate slider and its
 * value per quality, and the reset button.
 */
public final class QualityBinding implements ViewBinding {
    private final ScrollView rootView;
    public final Button resetButton;
    public final Slider qualityLowSlider;
    public final Slider qualityMedSlider;
    public final Slider qualityHighSlider;
    public final Slider qualityUltraHighSlider;
    public final TextView qualityLowValue;
    public final TextView qualityMedValue;
    public final TextView qualityHighValue;
    public final TextView qualityUltraHighValue;

    /**
     * Both arrays need at least four entries in low, medium, high, ultra high order; index 0 fills
     * the low fields and index 3 the ultra high ones.
     */
    private QualityBinding(ScrollView rootView, Button resetButton, Slider[] sliders, TextView[] values) {
        this.rootView = rootView;
        this.resetButton = resetButton;
        this.qualityLowSlider = sliders[0];
        this.qualityMedSlider = sliders[1];
        this.qualityHighSlider = sliders[2];
        this.qualityUltraHighSlider = sliders[3];
        this.qualityLowValue = values[0];
        this.qualityMedValue = values[1];
        this.qualityHighValue = values[2];
        this.qualityUltraHighValue = values[3];
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    public static QualityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach false and then added by hand, so root stays the
        // inflated layout itself; with attach true inflate would return parent instead, and the
        // ScrollView cast at the end would fail.
        View root = inflater.inflate(R.layout.fragment_quality_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Entry i of each id array belongs to the same quality, so both arrays must keep the order
        // the constructor unpacks.
        int[] sliderIds = {R.id.quality_low_slider, R.id.quality_med_slider, R.id.quality_high_slider, R.id.quality_ultra_high_slider};
        int[] valueIds = {R.id.quality_low_value, R.id.quality_med_value, R.id.quality_high_value, R.id.quality_ultra_high_value};
        Slider[] sliders = new Slider[4];
        TextView[] values = new TextView[4];
        for (int i = 0; i < 4; i++) {
            sliders[i] = ViewBindings.findChildViewById(root, sliderIds[i]);
            values[i] = ViewBindings.findChildViewById(root, valueIds[i]);
            if (sliders[i] == null || values[i] == null) {
                // When both views are missing, the message names the slider's id.
                int id = sliders[i] == null ? sliderIds[i] : valueIds[i];
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
            }
        }
        Button resetButton = ViewBindings.findChildViewById(root, R.id.quality_reset_button);
        if (resetButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + root.getResources().getResourceName(R.id.quality_reset_button));
        }
        return new QualityBinding((ScrollView) root, resetButton, sliders, values);
    }
}
