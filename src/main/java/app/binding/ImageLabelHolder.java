/*
 * Holds a root constraint layout, an AppCompat icon image and a text label as public final fields,
 * assigned once in the constructor.
 */
package app.binding;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ImageLabelHolder {
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView iconView;
    public final TextView labelText;

    /**
     * Each argument has a distinct type, so the compiler rejects any call that puts a view in the
     * wrong slot.
     */
    public ImageLabelHolder(ConstraintLayout rootLayout, AppCompatImageView iconView, TextView labelText) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.labelText = labelText;
    }
}
