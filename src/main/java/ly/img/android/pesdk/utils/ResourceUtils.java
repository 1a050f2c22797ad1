/*
 * Static helpers that resolve resource ids through SdkContext's Resources: one tests a resource
 * path's extension and one extracts its file name, and an unknown id gives false or null instead
 * of an exception. The class also holds a 1x1 ARGB_8888 bitmap and a SparseArray cache, both
 * created once in the static initializer.
 */
package ly.img.android.pesdk.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.util.TypedValue;

import authorization.SdkContext;

public abstract class ResourceUtils {
    public static final Bitmap emptyBitmap;
    public static final SparseArray cache;

    static {
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        // copy with isMutable false yields an immutable bitmap.
        emptyBitmap = Bitmap.createBitmap(1, 1, config).copy(config, false);
        cache = new SparseArray<>();
    }

    public static boolean hasExtension(int resId, String... extensions) {
        try {
            Resources resources = SdkContext.getResources();
            TypedValue typedValue = new TypedValue();
            // resolveRefs true follows resource references down to the final value.
            resources.getValue(resId, typedValue, true);
            // Lowercasing makes the match case-insensitive on the resource side. Extensions are
            // passed without the dot, so "png" matches "res/a.PNG".
            String resString = typedValue.string.toString().toLowerCase();
            for (String extension : extensions) {
                if (resString.endsWith("." + extension)) {
                    return true;
                }
            }
            return false;
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    public static String getFileName(int resId) {
        try {
            Resources resources = SdkContext.getResources();
            TypedValue typedValue = new TypedValue();
            resources.getValue(resId, typedValue, true);
            String resString = typedValue.coerceToString().toString();
            // lastIndexOf returns -1 when there is no slash, so the whole string is returned. For
            // example, "res/drawable/x.png" gives "x.png".
            return resString.substring(resString.lastIndexOf("/") + 1);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
