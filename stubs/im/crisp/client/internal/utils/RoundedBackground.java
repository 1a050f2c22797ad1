// Stand-in for the Crisp chat SDK's rounded background of a picker option (not served by any registry).
package im.crisp.client.internal.utils;

import android.graphics.drawable.GradientDrawable;

public class RoundedBackground extends GradientDrawable {
    public RoundedBackground(int color, float radius) {
        setColor(color);
        setCornerRadius(radius);
    }
}
