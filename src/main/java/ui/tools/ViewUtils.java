/*
 * Mostly static helpers sharing no state: bit-packing, visibility-to-code mapping, index and range
 * checks with descriptive exceptions, a corner-radius test, an HTTP-method test, a change-only
 * composer update and drawable tinting; subclasses supply getTask, release and attachListener.
 */
package ui.tools;

import unit.FeatureFlags;

import runtime.TextUtils2;
import runtime.UiComposer;
import runtime.UiComposerImpl;

import app.fragment.effects.FragmentEffectUtils;
import app.live.functions.TwoArgFunction;

import callbacks.Callback;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import drawable.DrawableTint;

import geometry.CornerRadii;
import geometry.RoundedRect;

import com.google.android.gms.tasks.Task;

public abstract class ViewUtils {

    /**
     * The upper 32 bits hold i; i2 is masked so a negative value cannot sign-extend over it, e.g.
     * (1, -1) gives 0x00000001FFFFFFFF.
     */
    public static final long packIntPair(int i, int i2) {
        // read only; the value is not used
        int flagsValue = FeatureFlags.current;
        return (((long) i) << 32) | (((long) i2) & 4294967295L);
    }

    public abstract Task getTask();

    public abstract void release();

    public abstract void attachListener(Callback callback);

    /**
     * Fully transparent VISIBLE views and INVISIBLE ones return 4, GONE returns 3 and opaque
     * VISIBLE returns 2; any other visibility value throws.
     */
    public static int visibilityToState(View view) {
        if (view.getAlpha() == 0.0f && view.getVisibility() == 0) {
            return 4;
        }
        int visibility = view.getVisibility();
        if (visibility != 0) {
            if (visibility == 4) {
                return 4;
            }
            if (visibility == 8) {
                return 3;
            }
            throw new IllegalArgumentException(FragmentEffectUtils.concatWithInt("Unknown visibility ", visibility));
        }
        return 2;
    }

    /**
     * Valid indices run from 0 to size minus 1, so index 3 with size 3 throws.
     */
    public static final void checkElementIndex(int i, int i2) {
        if (i < 0 || i >= i2) {
            throw new IndexOutOfBoundsException(TextUtils2.concat("index: ", i, ", size: ", i2));
        }
    }

    /**
     * Here the index may equal the size, so 3 with size 3 passes as the position after the last
     * element.
     */
    public static final void checkPositionIndex(int i, int i2) {
        if (i < 0 || i > i2) {
            throw new IndexOutOfBoundsException(TextUtils2.concat("index: ", i, ", size: ", i2));
        }
    }

    /**
     * Bounds are checked before order, so (-1, 2, 10) throws IndexOutOfBoundsException while (5,
     * 2, 10) throws IllegalArgumentException; equal from and to indices pass.
     */
    public static final void checkRangeBounds(int i, int i2, int i3) {
        if (i < 0 || i2 > i3) {
            throw new IndexOutOfBoundsException("fromIndex: " + i + ", toIndex: " + i2 + ", size: " + i3);
        }
        if (i > i2) {
            throw new IllegalArgumentException(TextUtils2.concat("fromIndex: ", i, " > toIndex: ", i2));
        }
    }

    public static final boolean intsEqual(int i, int i2) {
        return i == i2;
    }

    /**
     * True only when every corner's x and y radius equals the top-left x radius, so all four
     * corners share one circular radius.
     */
    public static final boolean allHalvesEqual(RoundedRect rect) {
        float firstX = CornerRadii.x(rect.topLeftRadius);
        long topLeft = rect.topLeftRadius;
        if (firstX == CornerRadii.y(topLeft) && CornerRadii.x(topLeft) == CornerRadii.x(rect.topRightRadius) && CornerRadii.x(topLeft) == CornerRadii.y(rect.topRightRadius) && CornerRadii.x(topLeft) == CornerRadii.x(rect.bottomRightRadius) && CornerRadii.x(topLeft) == CornerRadii.y(rect.bottomRightRadius) && CornerRadii.x(topLeft) == CornerRadii.x(rect.bottomLeftRadius) && CornerRadii.x(topLeft) == CornerRadii.y(rect.bottomLeftRadius)) {
            return true;
        }
        return false;
    }

    /**
     * Matching is case-sensitive: only GET and HEAD return false, so get returns true; a null
     * method throws.
     */
    public static final boolean hasRequestBody(String str) {
        Intrinsics.checkNotNullParameter(str, "method");
        if (Intrinsics.areEqual(str, "GET") || Intrinsics.areEqual(str, "HEAD")) {
            return false;
        }
        return true;
    }

    /**
     * The composer must be a UiComposerImpl; while inserting the value is always stored and
     * applied, otherwise it is skipped when equal to the current value.
     */
    public static final void updateIfChanged(UiComposer composer, Object obj, TwoArgFunction twoArgFunction) {
        UiComposerImpl composerImpl = (UiComposerImpl) composer;
        if (!composerImpl.inserting) {
            if (Intrinsics.areEqual(composerImpl.currentValue(), obj)) {
                return;
            }
        }
        composerImpl.updateValue(obj);
        composerImpl.apply(obj, twoArgFunction);
    }

    public static void tintDrawable(Drawable drawable, int i) {
        DrawableTint.setTint(drawable, i);
    }

    public static void tintDrawableList(Drawable drawable, ColorStateList colorStateList) {
        DrawableTint.setTintList(drawable, colorStateList);
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode mode) {
        DrawableTint.setTintMode(drawable, mode);
    }
}
