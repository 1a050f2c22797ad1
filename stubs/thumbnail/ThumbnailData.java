// Stand-in for the img.ly editor SDK's list thumbnail result (not served by any registry).
package thumbnail;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** A thumbnail made off the main thread for a list entry: a bitmap, or a drawable for animated images. */
public final class ThumbnailData {
    public Bitmap bitmap;
    public Drawable drawable;
}
