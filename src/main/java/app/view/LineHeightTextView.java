/*
 * Text view that takes its line height from XML attributes when a boolean theme attribute allows
 * it. The constructor wraps the context with the default text view style before passing it to the
 * superclass. It then looks for a line height among the view's own attributes and, if none is
 * found, in the text appearance those attributes reference. setTextAppearance repeats the
 * appearance lookup each time a new appearance is applied.
 */
package app.view;

import util.TypedArrayHelper;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import theme.ThemeWrapperHelper;
import attrs.ThemeAttrs;
import material.FragmentViewModels;

public final class LineHeightTextView extends AppCompatTextView {
    public LineHeightTextView(Context context, AttributeSet attrs) {
        super(
            ThemeWrapperHelper.wrap(
                context,
                attrs,
                android.R.attr.textViewStyle,
                0
            ),
            attrs,
            android.R.attr.textViewStyle
        );
        Context ctx = getContext();
        // Boolean theme attribute, on unless the theme turns it off
        if (FragmentViewModels.getBoolean(ctx, 2130970158, true)) {
            Resources.Theme theme = ctx.getTheme();
            // Line height set on the view itself
            int lineHeight = -1;
            TypedArray a = theme.obtainStyledAttributes(
                attrs,
                ThemeAttrs.VIEW_ATTRS,
                android.R.attr.textViewStyle,
                0
            );
            // Indices 1 and then 2 are tried in turn, and the loop stops at the first non-negative
            // result, so index 1 wins when both are set.
            int[] lineHeightAttrs = new int[]{1, 2};
            for (
                int i = 0; i < lineHeightAttrs.length && lineHeight < 0; i++
            ) {
                lineHeight = TypedArrayHelper.readLineHeight(
                    ctx,
                    a,
                    lineHeightAttrs[i],
                    -1
                );
            }
            // Each TypedArray is recycled before the next is obtained; the constructor opens up to
            // three in sequence.
            a.recycle();
            // Otherwise take it from the referenced text appearance
            if (lineHeight == -1) {
                a = theme.obtainStyledAttributes(
                    attrs,
                    ThemeAttrs.VIEW_ATTRS,
                    android.R.attr.textViewStyle,
                    0
                );
                // Index 0 holds the referenced text appearance. If it is -1, the attributes name
                // none and no more lookup is done.
                int textAppearance = a.getResourceId(0, -1);
                a.recycle();
                if (textAppearance != -1) {
                    a = theme.obtainStyledAttributes(
                        textAppearance,
                        ThemeAttrs.APPEARANCE_ATTRS
                    );
                    ctx = getContext();
                    int[] lineHeightAttrs2 = new int[]{1, 2};
                    int lineHeight2 = -1;
                    for (
                        int i = 0;
                        i < lineHeightAttrs2.length && lineHeight2 < 0;
                        i++
                    ) {
                        lineHeight2 = TypedArrayHelper.readLineHeight(
                            ctx,
                            a,
                            lineHeightAttrs2[i],
                            -1
                        );
                    }
                    a.recycle();
                    // A negative result leaves the line height the superclass already set.
                    if (lineHeight2 >= 0) {
                        setLineHeight(lineHeight2);
                    }
                }
            }
        }
    }

    @Override
    public final void setTextAppearance(Context ctx, int resId) {
        // super runs first, so this line height is the last value set and overrides anything the
        // appearance applied through super.
        super.setTextAppearance(ctx, resId);
        // This is the same theme switch as in the constructor; when it is off, the method behaves
        // exactly like the superclass.
        if (FragmentViewModels.getBoolean(ctx, 2130970158, true)) {
            int lineHeight = -1;
            // The appearance resource is read on its own, without the view's attribute set or
            // default style.
            TypedArray a = ctx
                .getTheme()
                .obtainStyledAttributes(resId, ThemeAttrs.APPEARANCE_ATTRS);
            // From here ctx is the view's own context rather than the one passed in, and it is
            // used for reading the line height.
            ctx = getContext();
            int[] lineHeightAttrs = new int[]{1, 2};
            for (
                int i = 0; i < lineHeightAttrs.length && lineHeight < 0; i++
            ) {
                lineHeight = TypedArrayHelper.readLineHeight(
                    ctx,
                    a,
                    lineHeightAttrs[i],
                    -1
                );
            }
            a.recycle();
            // Only a non-negative line height is applied; when neither index 1 nor index 2 yields
            // one, the existing value stays.
            if (lineHeight >= 0) {
                setLineHeight(lineHeight);
            }
        }
    }
}
