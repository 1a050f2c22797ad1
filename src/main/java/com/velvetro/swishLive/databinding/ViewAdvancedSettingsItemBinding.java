/*
 * Binds one advanced settings row from a view that is already inflated: the LinearLayout root and
 * its title text, with the root exposed through ViewBinding's getRoot.
 */
package com.velvetro.swishLive.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvetro.swishLive.R;

/**
 * Views of one advanced settings row (R.layout.view_advanced_settings_item): its title.
 */
public final class ViewAdvancedSettingsItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView titleText;

    private ViewAdvancedSettingsItemBinding(LinearLayout rootView, TextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The title is required. When the lookup returns null, bind throws a NullPointerException
     * naming the missing id's resource rather than returning a binding with a null field; only
     * after that check is the root cast to LinearLayout.
     */
    public static ViewAdvancedSettingsItemBinding bind(View rootView) {
        TextView titleText = ViewBindings.findChildViewById(rootView, R.id.advanced_settings_item_title);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.advanced_settings_item_title));
        }
        return new ViewAdvancedSettingsItemBinding((LinearLayout) rootView, titleText);
    }
}
