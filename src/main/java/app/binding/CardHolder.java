/*
 * Holds a card's root constraint layout, its icon image and its name label as public final fields,
 * assigned once when the holder is built.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class CardHolder {
    public final ConstraintLayout rootLayout;
    
    public final ImageView iconView;
    
    public final TextView nameText;

    public CardHolder(ConstraintLayout rootLayout, ImageView iconView, TextView nameText, int variant) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.nameText = nameText;
    }
}
