/*
 * Binds one record setting row to its five child views and implements ViewBinding. Unlike the
 * inflate factories, bind works on a view that is already inflated and casts that view to
 * ConstraintLayout as the root. Every child is required: bind returns a binding only when all five
 * lookups succeed.
 */
package com.velvetro.swishLive.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvetro.swishLive.R;

/**
 * Views of one record setting (R.layout.record_settings_switch_view): its label (text4), state
 * title (text1), description (text2), help icon and switch.
 */
public final class RecordSettingsSwitchViewBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView text4;
    public final TextView text1;
    public final TextView text2;
    public final ImageView helpIcon;
    public final SwitchCompat settingSwitch;

    private RecordSettingsSwitchViewBinding(ConstraintLayout rootView, TextView text4, TextView text1, TextView text2,
                                            ImageView helpIcon, SwitchCompat settingSwitch) {
        this.rootView = rootView;
        this.text4 = text4;
        this.text1 = text1;
        this.text2 = text2;
        this.helpIcon = helpIcon;
        this.settingSwitch = settingSwitch;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The lookups run in order: label, title, description, help icon, switch. Each runs only after
     * the one before it succeeded, and id tracks the current one so the exception names the first
     * view that is missing. For example, with no help icon, the message gives the resource name of
     * record_switch_help and the switch is never searched.
     */
    public static RecordSettingsSwitchViewBinding bind(View rootView) {
        int id = R.id.record_switch_label;
        TextView text4 = ViewBindings.findChildViewById(rootView, id);
        if (text4 != null) {
            id = R.id.record_switch_title;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 != null) {
                id = R.id.record_switch_description;
                TextView text2 = ViewBindings.findChildViewById(rootView, id);
                if (text2 != null) {
                    id = R.id.record_switch_help;
                    ImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
                    if (helpIcon != null) {
                        id = R.id.record_switch;
                        SwitchCompat settingSwitch = ViewBindings.findChildViewById(rootView, id);
                        if (settingSwitch != null) {
                            return new RecordSettingsSwitchViewBinding((ConstraintLayout) rootView, text4, text1, text2,
                                    helpIcon, settingSwitch);
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full package:type/name form for the
        // message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
