// Stand-in for the Crisp chat SDK's view helpers (not served by any registry): the members the message list and the
// picker rows call.
package im.crisp.client.internal.utils;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import java.util.Date;
import java.util.Locale;

public final class ViewUtils {
    /** Keys of the message groups shown without a date row (after every dated group). */
    public static final Date SPECIAL_DATE_1 = new Date(Long.MAX_VALUE - 1);
    public static final Date SPECIAL_DATE_2 = new Date(Long.MAX_VALUE);

    /** [dp] in pixels of the device's screen. */
    public static float dpToPx(int dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Whether the device's language is written right to left. */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
