/*
 * Holds the views of one inflated layout so that code can reach them as fields. The constructor
 * only stores what it is given, with no lookup and no null check, so each field is exactly the
 * view the caller passed, and any lookup has to happen before construction. getRoot meets the
 * ViewBinding contract by returning the root layout.
 */
package record;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the upsell screen (layout 2131558541, R.layout.fragment_upsell), found by UpsellFragment: the upgrade
 * (primary) and dismiss (secondary) buttons, the picture, the description and title texts and their group.
 */
public final class RecordSettingsBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, which is the single member ViewBinding requires.
     */
    private final ConstraintLayout rootView;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final TextView descriptionText;
    public final TextView titleText;

    public RecordSettingsBinding(ConstraintLayout rootView, Button primaryButton, Button secondaryButton, AppCompatImageView image,
                                 TextView descriptionText, Group textGroup, TextView titleText) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.descriptionText = descriptionText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
