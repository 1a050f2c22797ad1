/*
 * Applies a bubble's entry effect for its kind when show is called.
 */
package audio;

import android.view.View;

/**
 * How a tutorial bubble shows, by kind: 5 fades it in (300 ms), any other kind shows it at once.
 */
public class PcmCache {
    public final int kind;

    public PcmCache(int kind) {
        this.kind = kind;
    }

    public void show(View view) {
        if (kind == 5) {
            // Alpha goes to 0 first so the fade always starts from invisible; other kinds leave
            // the view as it is.
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(300L).start();
        }
    }
}
