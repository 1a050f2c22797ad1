/*
 * Binds the record settings screen and, unlike the plain holders beside it, implements ViewBinding
 * and requires every view to be present. inflate inflates the layout, optionally attaches it, then
 * looks up the five children in a fixed order. The binding is built only when all five are found;
 * otherwise inflate throws, naming the first one missing. getRoot hands back the ScrollView root.
 */
package com.velvetro.swishLive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvetro.swishLive.R;
import com.velvetro.swishLive.ui.recordsettings.RecordSettingsSwitchView;

/**
 * Views of the record settings screen (R.layout.fragment_record_settings): the full-video and
 * clips switches, the storage line (text1), the clips help (text2) and the done button.
 */
public final class RecordSettingsBinding implements ViewBinding {
    private final ScrollView rootView;
    public final RecordSettingsSwitchView fullVideoSwitchView;
    public final RecordSettingsSwitchView capsulesSwitchView;
    public final TextView text1;
    public final TextView text2;
    public final Button button;

    private RecordSettingsBinding(ScrollView rootView, RecordSettingsSwitchView fullVideoSwitchView,
                                  RecordSettingsSwitchView capsulesSwitchView, TextView text1, TextView text2, Button button) {
        this.rootView = rootView;
        this.fullVideoSwitchView = fullVideoSwitchView;
        this.capsulesSwitchView = capsulesSwitchView;
        this.text1 = text1;
        this.text2 = text2;
        this.button = button;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    public static RecordSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so the returned view is its own ScrollView root; with
        // true, LayoutInflater would return the parent instead. The root is attached by hand just
        // after, which keeps the cast and the lookups on the right view.
        View root = inflater.inflate(R.layout.fragment_record_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id always holds the last id tried, so when a lookup returns null the exception below
        // names exactly that view. For example, with the capsules switch missing, the message
        // names record_settings_capsules and the later three views are never looked up.
        int id = R.id.record_settings_full_video;
        RecordSettingsSwitchView fullVideoSwitchView = ViewBindings.findChildViewById(root, id);
        if (fullVideoSwitchView != null) {
            id = R.id.record_settings_capsules;
            RecordSettingsSwitchView capsulesSwitchView = ViewBindings.findChildViewById(root, id);
            if (capsulesSwitchView != null) {
                id = R.id.record_settings_storage_text;
                TextView text1 = ViewBindings.findChildViewById(root, id);
                if (text1 != null) {
                    id = R.id.record_settings_warning_text;
                    TextView text2 = ViewBindings.findChildViewById(root, id);
                    if (text2 != null) {
                        id = R.id.record_settings_button;
                        Button button = ViewBindings.findChildViewById(root, id);
                        if (button != null) {
                            return new RecordSettingsBinding((ScrollView) root, fullVideoSwitchView, capsulesSwitchView,
                                    text1, text2, button);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
