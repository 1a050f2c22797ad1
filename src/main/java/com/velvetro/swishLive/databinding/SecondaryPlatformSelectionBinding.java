/*
 * Binds the secondary platform selection layout, a FrameLayout holding only the platforms'
 * RecyclerView, built through inflate in one pass.
 */
package com.velvetro.swishLive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.velvetro.swishLive.R;

/**
 * Views of R.layout.secondary_platform_selection: the list of the other platforms.
 */
public final class SecondaryPlatformSelectionBinding {
    public final FrameLayout root;
    public final RecyclerView recyclerView;

    private SecondaryPlatformSelectionBinding(FrameLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    public static SecondaryPlatformSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The list is looked up by the same id as in MainPlatformSelectionBinding. The lookup is
        // unchecked, so a layout without it leaves recyclerView null.
        View view = inflater.inflate(R.layout.secondary_platform_selection, parent, attachToParent);
        return new SecondaryPlatformSelectionBinding((FrameLayout) view,
                ViewBindings.findChildViewById(view, R.id.platform_selection_list));
    }
}
