/*
 * Animates a TextView's horizontal scale between two recorded states. Both d and g store scaleX
 * under one key, and k builds a ValueAnimator from start to end. The animator's updates go to a
 * TextScaleUpdateListener that holds the end view and this object.
 */
package app.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import c3.r_2;
import c3.y_2;

import java.util.HashMap;

public final class TextScaleTransition extends r_2 {
    @Override
    public final void d(y_2 transitionValues) {
        View view = transitionValues.b;
        // Views that are not TextViews record nothing, so k later finds no scale for them.
        if (view instanceof TextView) {
            transitionValues.a.put("android:textscale:scale", Float.valueOf(((TextView) view).getScaleX()));
        }
    }

    @Override
    public final void g(y_2 transitionValues) {
        View view = transitionValues.b;
        if (view instanceof TextView) {
            transitionValues.a.put("android:textscale:scale", Float.valueOf(((TextView) view).getScaleX()));
        }
    }

    @Override
    public final Animator k(ViewGroup sceneRoot, y_2 startValues, y_2 endValues) {
        if (startValues != null && endValues != null) {
            View view = startValues.b;
            if ((view instanceof TextView) && (endValues.b instanceof TextView)) {
                HashMap startMap = startValues.a;
                HashMap endMap = endValues.a;
                float endScale = 1.0f;
                // A missing value counts as 1.0: start 0.8 with no end value animates from 0.8 to
                // 1.0.
                float startScale = startMap.get("android:textscale:scale") != null ? ((Float) startMap.get("android:textscale:scale")).floatValue() : 1.0f;
                if (endMap.get("android:textscale:scale") != null) {
                    endScale = ((Float) endMap.get("android:textscale:scale")).floatValue();
                }
                // Equal scales, including both missing, give no animator, so no animation runs.
                if (startScale == endScale) {
                    return null;
                }
                ValueAnimator animator = ValueAnimator.ofFloat(startScale, endScale);
                // the end view is the one being animated
                animator.addUpdateListener(new TextScaleUpdateListener((TextView) endValues.b, this));
                return animator;
            }
        }
        // A missing value set, or an end that is not a TextView, also gives no animator.
        return null;
    }

}
