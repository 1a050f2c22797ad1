/*
 * Drives view property animations for a step's entry and exit, and kind chooses only the entry's
 * starting scale.
 */
package showcase;

import android.view.View;

/**
 * How a tutorial step appears and goes, by kind: 0 grows from its view's centre while fading in,
 * 1 only fades.
 */
public class GuideAnimationFactory {
    public final int kind;

    public GuideAnimationFactory(int kind) {
        this.kind = kind;
    }

    public void animateIn(View view, long durationMillis) {
        // Alpha goes to 0 before the view is made visible, so it never flashes fully drawn.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        if (kind == 0) {
            view.setScaleX(0.8f);
            view.setScaleY(0.8f);
        }
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(durationMillis).start();
    }

    public void animateOut(View view, long durationMillis, Runnable end) {
        // The exit only fades, whatever the kind, and end runs when the fade ends but not if it is
        // cancelled.
        view.animate().alpha(0f).setDuration(durationMillis).withEndAction(end).start();
    }
}
