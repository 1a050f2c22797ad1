/*
 * Bridges a Play services task success to a Kotlin Function1. The result is passed as an untyped
 * Object, so the function must cast it to the type it expects.
 */
package tasklisteners;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

/**
 * Hands a task's result to a function; the kind tells which of the app's task callbacks it is.
 */
public final class SuccessListenerAdapter implements OnSuccessListener<Object> {
    public final int kind;
    public final Function1 listener;

    public SuccessListenerAdapter(int kind, Function1 listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object result) {
        this.listener.invoke(result);
    }
}
