/*
 * Turns Android animator lifecycle events into argument-less callbacks, and remembers whether the
 * current run was cancelled so that a normal finish can be told apart from a cancelled one. The
 * caller supplies only the end callback. The start, cancel, repeat and end-if-not-cancelled hooks
 * come from static defaults in StreamMode.
 */
package ly.img.android.pesdk.utils;

import android.animation.Animator;

import callbacks.EndCallback;
import app.live.functions.NoArgFunction;

public final class CallbackAnimatorListener implements Animator.AnimatorListener {
    /**
     * Set to true by onAnimationCancel, cleared by onAnimationStart, and read by onAnimationEnd.
     */
    public boolean cancelled;
    public final NoArgFunction onStart;
    public final NoArgFunction onEnd;
    public final NoArgFunction onCancel;
    public final NoArgFunction onRepeat;
    public final NoArgFunction onEndIfNotCancelled;

    public CallbackAnimatorListener(EndCallback onEnd) {
        this.onStart = StreamMode.DEFAULT_ON_START;
        this.onEnd = onEnd;
        this.onCancel = StreamMode.DEFAULT_ON_CANCEL;
        this.onRepeat = StreamMode.DEFAULT_ON_REPEAT;
        this.onEndIfNotCancelled = StreamMode.DEFAULT_ON_END_IF_NOT_CANCELLED;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        this.cancelled = true;
        this.onCancel.invoke();
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        // Android calls onAnimationCancel before onAnimationEnd, so after a cancel the
        // end-if-not-cancelled hook is skipped while onEnd still runs.
        if (!this.cancelled) {
            this.onEndIfNotCancelled.invoke();
        }
        this.onEnd.invoke();
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
        this.onRepeat.invoke();
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        // Cleared here so that a listener reused for a new run does not carry over the
        // cancellation from an earlier run.
        this.cancelled = false;
        this.onStart.invoke();
    }
}
