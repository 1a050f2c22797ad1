/*
 * Switches a fixed set of views to a hardware layer for the length of an animation, then puts back
 * the layer types they had when it started. The constructor fills the map once. onAnimationStart
 * overwrites each saved type with the view's current one before switching, and onAnimationEnd
 * applies the saved types.
 */
package ly.img.android.pesdk.utils;

import android.animation.Animator;
import android.graphics.Paint;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ViewLayerTypeRestorer
        implements Animator.AnimatorListener {
    public final HashMap<View, Integer> layerTypes;

    @Override
    public void onAnimationStart(Animator animation) {
        final Iterator<Map.Entry<View, Integer>> iterator = this.layerTypes.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<View, Integer> entry = iterator.next();
            View view = entry.getKey();
            entry.setValue(view.getLayerType());
            // Hardware layer while the animation runs.
            view.setLayerType(2, (Paint) null);
        }

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        final Iterator<Map.Entry<View, Integer>> iterator = this.layerTypes.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<View, Integer> entry = iterator.next();

            View view;
            view = entry.getKey();
            Integer obj;

            obj = entry.getValue();
            view.setLayerType((int) obj, (Paint) null);
        }
    }

    /**
     * Android's Animator still calls onAnimationEnd after a cancel, so the layer types are
     * restored even though this handler is empty.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public ViewLayerTypeRestorer(View mainView, View... additionalViews) {
        super();
        this.layerTypes = new HashMap<View, Integer>();
        final HashMap<View, Integer> v = this.layerTypes;

        // Views are map keys, so a view passed twice is tracked once.
        v.put(mainView, mainView.getLayerType());

        for (int x = 0, last = additionalViews.length - 1; x <= last; ++x) {
            final View obj = additionalViews[x];
            v.put(obj, obj.getLayerType());
        }

    }
}
