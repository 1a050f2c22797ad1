/*
 * Adapts a task success callback to a Kotlin Function1: onSuccess passes the task's result object
 * straight to the stored function, whichever mode the listener was built with.
 */
package app.signup;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.tasks.OnSuccessListener;
import com.velvetro.swishLive.ui.signup.SignUpFragment;

public final class CallbackSuccessListener implements OnSuccessListener {
    public final int mode;

    public final Function1 callback;

    public CallbackSuccessListener(int mode, Function1 function) {
        this.mode = mode;
        callback = function;
    }


    @Override
    public final void onSuccess(Object obj) {
        int mode = this.mode;
        Function1 callback = this.callback;
        // Modes 0, 1 and every other value take the same path, so mode changes nothing about what
        // gets invoked.
        switch (mode) {
            case 0:
                int i = SignUpFragment.DEFAULT_FLAGS;
                // Throws before invoking if the stored function is null.
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            case 1:
                int i5 = SignUpFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            default:
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
        }
    }
}
