/*
 * Holds a divider row that binds no data and ignores selection changes.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.view.View;

import androidx.annotation.Keep;

import ly.img.android.pesdk.ui.adapter.ItemViewHolder;

@Keep
public class DividerViewHolder extends ItemViewHolder {

    @Keep
    public DividerViewHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void bindData(Object data) {

    }

    @Override
    public void setSelectedState(boolean isSelected) {

    }
}
