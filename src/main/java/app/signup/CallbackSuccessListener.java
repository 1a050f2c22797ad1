package app.signup;

import Cc.k_2;

import Y7.i_2;

import com.google.android.gms.tasks.OnSuccessListener;
import com.velvetro.swishLive.ui.signup.SignUpFragment;

/**
 * Every mode forwards the success result unchanged to the same callback. Mode only tells the call
 * sites apart and never changes the behaviour.
 */
public final class CallbackSuccessListener implements OnSuccessListener {
    public final int mode;

    public final k_2 callback;

    public CallbackSuccessListener(int mode, k_2 function) {
        this.mode = mode;
        callback = function;
    }


    @Override
    public final void onSuccess(Object obj) {
        int mode = this.mode;
        k_2 callback = this.callback;
        switch (mode) {
            case 0:
                int i = SignUpFragment.DEFAULT_FLAGS;
                i_2.j(callback, "$tmp0");
                callback.invoke(obj);
                return;
            case 1:
                int i5 = SignUpFragment.DEFAULT_FLAGS;
                i_2.j(callback, "$tmp0");
                callback.invoke(obj);
                return;
            default:
                i_2.j(callback, "$tmp0");
                callback.invoke(obj);
        }
    }
}
