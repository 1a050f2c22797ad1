package im.crisp.client.internal.color;

import Qb.e_2;
import Qb.p_2;
import Qb.q_2;

import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.D_2;

/**
 * Creates a foreground color span, using the color from the props when one is set.
 */
public final class ColorSpanFactory implements q_2 {
    private final int color;

    public ColorSpanFactory(int color) {
        this.color = color;
    }

    @Override
    @Nullable
    public Object getSpans(@NonNull e_2 configuration, @NonNull p_2 props) {
        // Falls back to the default color when no color is set on the node
        Object value = ((D_2) props).b.get(ColorProperty.KEY);
        // The props value must be an Integer, otherwise the cast throws.
        return new ForegroundColorSpan((Integer) (value != null ? value : color));
    }
}
