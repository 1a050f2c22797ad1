/*
 * Subclass of L_2 whose overridden e returns 5 for any position below 1 (e.g. 0) and 60 for every
 * other position (e.g. 1).
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;

import androidx.recyclerview.widget.L_2;

public class GridSpanLayoutManager extends L_2 {
    @Override
    public final int e(int position) {
        boolean isFirstRow = position < 1;
        return isFirstRow ? 5 : 60;
    }

    public GridSpanLayoutManager(Context context) {
        super(context);
    }
}
