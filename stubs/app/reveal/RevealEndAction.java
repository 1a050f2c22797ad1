// Stand-in for a reveal-effect library's end action as the merged app.service.DispatchTask names it.
package app.reveal;

import android.view.View;

/**
 * Leaves the view shown once its reveal animation is over.
 */
public final class RevealEndAction implements Runnable {
    public final RevealView view;

    public RevealEndAction(RevealView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
    }
}
