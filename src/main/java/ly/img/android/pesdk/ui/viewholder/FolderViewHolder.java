/*
 * Shows a FolderItem's name and thumbnail. The selected look comes from the item's own selected
 * flag in bindData, because setSelectedState does nothing here. A non-static thumbnail stays
 * hidden at alpha 0 until the bitmap from createAsyncData is bound, which makes it visible again.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.ItemViewHolder;
import ly.img.android.pesdk.ui.panels.item.FolderItem;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

@Keep
public class FolderViewHolder extends ItemViewHolder implements View.OnClickListener {
    private final TextView textView;
    private final ImageSourceView imageView;
    public final View contentHolder;

    @Keep
    public FolderViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.textView);
        imageView = itemView.findViewById(R.id.imageView);
        contentHolder = itemView.findViewById(R.id.contentHolder);

        contentHolder.setOnClickListener(this);
        // Lets this cell take touch input, which SpaceFillViewHolder turns off.
        receiveTouches = true;
    }

    @Override
    public void onClick(View v) {
        // Unlike the colour and default cells, a click dispatches no selection, only the item
        // click.
        dispatchOnItemClick();
    }

    @Override
    public Object createAsyncData(Object data) {
        return createAsyncData((FolderItem) data);
    }

    @Override
    public void bindData(Object data, Object asyncData) {
        bindData((FolderItem) data, (Bitmap) asyncData);
    }

    @Override
    public void bindData(Object data) {
        bindData((FolderItem) data);
    }

    @SuppressWarnings("unused")
    public Bitmap createAsyncData(FolderItem folderItem) {
        if (!folderItem.hasStaticThumbnail()) {
            // For example, a uiDensity of 3.0 asks for a 192 px bitmap.
            int px = Math.round(64 * uiDensity);
            return folderItem.getThumbnailBitmap(px);
        }

        return null;
    }

    @SuppressWarnings("unused")
    public void bindData(FolderItem folderItem) {
        itemView.setContentDescription(folderItem.getName());
        // Selection is taken from the item at bind time rather than from setSelectedState.
        itemView.setSelected(folderItem.selected);

        if (textView != null) {
            textView.setText(folderItem.getName());
        }

        if (imageView != null) {
            if (folderItem.hasStaticThumbnail()) {
                imageView.setAlpha(1);
                imageView.setImageSource(folderItem.getThumbnailSource());
            } else {
                // Alpha 0 hides a stale image from a recycled view while keeping its layout space.
                imageView.setAlpha(0);
            }
        }
    }

    @SuppressWarnings("unused")
    public void bindData(FolderItem folderItem, Bitmap newImage) {
        if (imageView != null) {
            // The view is made visible even when newImage is null.
            imageView.setAlpha(1);
            imageView.setImageBitmap(newImage);
        }
    }

    @Override
    public void setSelectedState(boolean isSelected) {

    }
}
