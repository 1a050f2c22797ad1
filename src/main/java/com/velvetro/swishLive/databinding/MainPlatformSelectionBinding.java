/*
 * Binds the main platform selection layout: the LinearLayout root, the RecyclerView of platforms
 * and the option view below it. inflate is the only factory, and it fills the three final fields
 * once.
 */
package com.velvetro.swishLive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.velvetro.swishLive.R;

/**
 * Views of R.layout.main_platform_selection: the list of the main platforms and the close option.
 */
public final class MainPlatformSelectionBinding {
    public final LinearLayout root;
    public final RecyclerView recyclerView;
    public final View optionView;

    private MainPlatformSelectionBinding(LinearLayout root, RecyclerView recyclerView, View optionView) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.optionView = optionView;
    }

    /**
     * The list id, platform_selection_list, is shared with SecondaryPlatformSelectionBinding. The
     * lookups are unchecked, so a missing view leaves its field null.
     */
    public static MainPlatformSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.main_platform_selection, parent, attachToParent);
        return new MainPlatformSelectionBinding((LinearLayout) view,
                ViewBindings.findChildViewById(view, R.id.platform_selection_list),
                ViewBindings.findChildViewById(view, R.id.platform_selection_option));
    }
}
