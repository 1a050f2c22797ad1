/*
 * Calls setTarget again with the guide's current target after every global layout pass, so its
 * placement is recomputed; while the target is null nothing happens.
 */
package listeners;

import android.view.ViewTreeObserver;

import showcase.GuideView;

/** Places a tutorial step again each time the screen is laid out, so it follows its view. */
public class LayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GuideView guide;

    public LayoutCallback(GuideView guide) {
        this.guide = guide;
    }

    @Override
    public void onGlobalLayout() {
        if (guide.target != null) {
            guide.setTarget(guide.target);
        }
    }
}
