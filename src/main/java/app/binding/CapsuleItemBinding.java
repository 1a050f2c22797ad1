/*
 * Stores the row's views and its variant exactly as given, with no lookup or null check; callers
 * read the public final fields directly.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of a selectable clip row: its name, its selected mark and its thumbnail. The variant
 * (2) is the one row layout that uses this holder.
 */
public final class CapsuleItemBinding {
    public final LinearLayout root;
    public final TextView nameView;
    public final ImageView selectedIndicator;
    public final ImageView thumbnail;
    public final int variant;

    public CapsuleItemBinding(LinearLayout root, TextView nameView, ImageView selectedIndicator, ImageView thumbnail, int variant) {
        this.root = root;
        this.nameView = nameView;
        this.selectedIndicator = selectedIndicator;
        this.thumbnail = thumbnail;
        this.variant = variant;
    }
}
