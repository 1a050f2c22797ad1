/*
 * Builds switch lookup tables at class load. The public table maps FIT_START, FIT_CENTER, FIT_END
 * and CENTER_INSIDE to the case numbers 1 through 4, indexed by each scale type's ordinal.
 */
package app.imageloader;

import android.widget.ImageView;

import app.enums.EffectStateIndex;

public abstract class ScaleTypeMap {
    public static final int[] $SwitchMap$android$widget$ImageView$ScaleType;

    static {
        int[] fourStateMapping = new int[EffectStateIndex.values(4).length];
        try {
            // Each store sits in its own NoSuchFieldError guard, so a constant missing at runtime
            // leaves only its slot at 0.
            fourStateMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            fourStateMapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            fourStateMapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            fourStateMapping[3] = 4;
        } catch (NoSuchFieldError e) {}
        // Scale types not listed, such as FIT_XY, keep 0, which sends a switch on this table to
        // its default branch.
        int[] scaleTypeMapping = new int[ImageView.ScaleType.values().length];
        try {
            scaleTypeMapping[ImageView.ScaleType.FIT_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            scaleTypeMapping[ImageView.ScaleType.FIT_CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            scaleTypeMapping[ImageView.ScaleType.FIT_END.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            scaleTypeMapping[ImageView.ScaleType.CENTER_INSIDE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$widget$ImageView$ScaleType = scaleTypeMapping;
        int[] twoStateMapping = new int[EffectStateIndex.values(2).length];
        try {
            twoStateMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            twoStateMapping[1] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
