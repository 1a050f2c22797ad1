// Stand-in for a reveal-effect library's animator listener as the merged app.service.DispatchTask names it.
package app.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs the end action when the animation ends; kind tells which animation it listens to.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final Runnable endAction;
    public final int kind;

    public AnimationEndListener(Runnable endAction, int kind) {
        this.endAction = endAction;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        endAction.run();
    }
}
