/*
 * Shows a ListItem's name and thumbnail in a list cell. Static thumbnails are set directly by
 * bindData(ListItem). Other thumbnails are built in createAsyncData, either as a bitmap 64
 * density-scaled units wide or, for GIF sources under the VESDK inflater, as a drawable. The
 * two-argument bindData then puts the resulting ThumbnailData on the image view.
 */
package ly.img.android.pesdk.ui.viewholder;

import editor.base.EditorContext;

import thumbnail.ThumbnailData;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import authorization.ExportListener;

import ly.img.android.pesdk.backend.decoder.ImageFileFormat;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.ItemViewHolder;
import ly.img.android.pesdk.ui.panels.item.ListItem;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

@Keep
public class DefaultViewHolder extends ItemViewHolder implements View.OnClickListener {
    private final TextView textView;
    private final ImageSourceView imageView;
    public final View contentHolder;
    /**
     * Kept so createAsyncData can read the asset configuration when the context is an
     * EditorContext.
     */
    private final Context context;

    @SuppressWarnings("unused")
    @Keep
    public DefaultViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.textView);
        imageView = itemView.findViewById(R.id.imageView);
        contentHolder = itemView.findViewById(R.id.contentHolder);

        contentHolder.setOnClickListener(this);
        context = itemView.getContext();
    }

    @Override
    public void onClick(View v) {
        dispatchSelection();
        dispatchOnItemClick();
    }

    @Override
    public Object createAsyncData(Object data) {
        return createAsyncData((ListItem) data);
    }

    @Override
    public void bindData(Object data, Object asyncData) {
        bindData((ListItem) data, (ThumbnailData) asyncData);
    }

    @Override
    public void bindData(Object data) {
        bindData((ListItem) data);
    }

    @SuppressWarnings("unused")
    public ThumbnailData createAsyncData(ListItem listItem) {
        // Returns null when there is no image view or the thumbnail is static; the two-argument
        // bindData ignores a null result.
        if (imageView != null && !listItem.hasStaticThumbnail()) {
            Bitmap thumbnailBitmap;
            ImageSource imageSource = listItem.getThumbnailSource();
            // In VESDK, gif thumbnails are kept as drawables
            if (imageSource != null && imageSource.getImageFormat() == ImageFileFormat.GIF
                && (context instanceof EditorContext ? ((EditorContext) context)
                .getAssetConfig().getInflater() : ExportListener.UNKNOWN) == ExportListener.VESDK) {
                Drawable drawable = imageSource.getDrawable();
                ThumbnailData thumbnailData = new ThumbnailData();
                thumbnailData.drawable = drawable;
                return thumbnailData;
            }

            // For example, a uiDensity of 2.0 asks for a 128 px thumbnail, and 2.625 rounds 168.0
            // to 168.
            int px = Math.round(64 * uiDensity);
            thumbnailBitmap = listItem.getThumbnailBitmap(px);

            ThumbnailData thumbnailData = new ThumbnailData();
            thumbnailData.bitmap = thumbnailBitmap;
            return thumbnailData;
        }

        return null;
    }


    @SuppressWarnings("unused")
    public void bindData(ListItem listItem) {
        itemView.setContentDescription(listItem.getName());

        if (textView != null) {
            textView.setText(listItem.getName());
        }

        if (imageView != null) {
            if (listItem.hasStaticThumbnail()) {
                imageView.setImageSource(listItem.getThumbnailSource());
            } else {
                // Clears any image left by an earlier binding of this recycled view until the
                // asynchronous thumbnail is bound.
                imageView.setImageBitmap(null);
            }
        }
    }

    @SuppressWarnings("unused")
    public void bindData(ListItem item, ThumbnailData thumbnailData) {
        if (imageView != null && thumbnailData != null) {
            // A bitmap is preferred; otherwise the drawable is set, which may itself be null.
            if (thumbnailData.bitmap != null) {
                imageView.setImageBitmap(thumbnailData.bitmap);
            } else {
                imageView.setImageDrawable(thumbnailData.drawable);
            }
        }
    }

    @Override
    public void setSelectedState(boolean isSelected) {
        contentHolder.setSelected(isSelected);
    }
}
