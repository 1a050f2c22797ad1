/*
 * Turns an empty spacer cell into a gap of the item's size along the list's layout axis, spanning
 * the full cross axis; it takes no touches and ignores selection.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import ly.img.android.pesdk.ui.adapter.ItemViewHolder;
import ly.img.android.pesdk.ui.panels.item.SpaceFillItem;

@Keep
public class SpaceFillViewHolder extends ItemViewHolder {

    @Keep
    public SpaceFillViewHolder(View view) {
        super(view);
        // Keeps the spacer from taking touch input.
        receiveTouches = false;
    }

    @Override
    public void bindData(Object data) {
        bindData((SpaceFillItem) data);
    }

    @SuppressWarnings("unused")
    public void bindData(SpaceFillItem item) {
        int size = item.getSize();
        // In a vertical layout, size sets the height in pixels and the width fills the parent.
        // Otherwise size sets the width. For example, size 40 gives a gap 40 px tall in a vertical
        // list. New RelativeLayout params replace whatever params the recycled view had.
        if (isInVerticalLayout) {
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, size));
        } else {
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(size, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setSelectedState(boolean isSelected) {

    }
}
