/*
 * Holds what an ImageSourceView needs to show one image: an index, an offset and a bitmap,
 * drawable or ImageSource. The constructor fills defaults from a bit mask, derives scaled and
 * isDynamic from the view and source, and starts both sizes empty. getViewSize caches the view's
 * size once it is laid out. Until then it schedules an ImageSourceSizeAction on the main thread
 * and returns the empty size.
 */
package ly.img.android.pesdk.ui.widgets;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import model.ImageSize;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Parameters of an ImageSource shown in an ImageSourceView
 */

public final class ImageSourceParams {
    public final ImageSourceView view;
    public final int index;
    public final int offset;
    public final Bitmap bitmap;
    public final Drawable drawable;
    public final ImageSource imageSource;
    public final boolean scaled;
    public boolean needsLayout;
    public ImageSize viewSize;
    public ImageSize sourceSize;
    /**
     * True only when an ImageSource exists and either lacks a resource id or is not static; with
     * no ImageSource it is false.
     */
    public final boolean isDynamic;

    /**
     * Marker bits 1, 2, 4, 8 and 16 replace index, offset, bitmap, drawable and imageSource; e.g.
     * marker 6 keeps the given index but forces offset 0 and bitmap null.
     */
    public ImageSourceParams(ImageSourceView imageSourceView, int index, int offset,
                             Bitmap bitmap, Drawable drawable,
                             ImageSource imageSource, int defaultConstructorMarker) {
        // Each bit of the marker selects the default value of one argument
        if ((defaultConstructorMarker & 1) != 0) {
            // The default index is taken from the view's counter, which is then advanced; e.g.
            // nextIndex 3 yields index 3 and leaves 4.
            index = imageSourceView.nextIndex;
            imageSourceView.nextIndex = index + 1;
        }
        if ((defaultConstructorMarker & 2) != 0) {
            offset = 0;
        }
        if ((defaultConstructorMarker & 4) != 0) {
            bitmap = null;
        }
        if ((defaultConstructorMarker & 8) != 0) {
            drawable = null;
        }
        if ((defaultConstructorMarker & 16) != 0) {
            imageSource = null;
        }

        this.view = imageSourceView;
        this.index = index;
        this.offset = offset;
        this.bitmap = bitmap;
        this.drawable = drawable;
        this.imageSource = imageSource;

        // Any scale type other than CENTER counts as scaled.
        this.scaled = imageSourceView.getScaleType() != ImageView.ScaleType.CENTER;
        // Both sizes start as 0 by 0, which getViewSize treats as not yet known.
        this.viewSize = new ImageSize(0, 0, 0);

        this.sourceSize = new ImageSize(0, 0, 0);

        /*
          Check if it is a static image and has a res id
         */
        this.isDynamic = this.imageSource != null && (!this.imageSource.hasResourceId() || !this.imageSource.isStaticImage());
    }

    public final ImageSize getViewSize() {
        ImageSize imageSize = this.viewSize;
        // Only an empty cached size is refreshed; once a real size is stored, the view is not
        // measured again.
        if (imageSize.isEmpty()) {
            ImageSourceView imageView = this.view;
            int width = imageView.getWidth();
            int height = imageView.getHeight();
            // A zero width or height means the view has no layout yet, so nothing is cached.
            if (width > 0 && height > 0) {
                imageSize = new ImageSize(width, height, 0);
                this.viewSize = imageSize;
            } else {
                // Rather than waiting, a size action is queued on the main thread and the
                // still-empty size is returned, so callers must cope with an empty result.
                ThreadUtils.Companion.runOnMainThread(
                        new ImageSourceSizeAction(this, imageView));
            }
        }
        return this.viewSize;
    }

    // w6-scheduler:
    /**
     * Set once the view's source loader has taken these params as its pending work.
     */
    public boolean taken;
}
