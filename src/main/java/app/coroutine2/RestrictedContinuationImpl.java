/*
 * A continuation base for restricted suspension that allows only the empty context. The
 * constructor throws IllegalArgumentException when the completion's context is anything else. A
 * null completion passes the check. getContext ignores the completion and always returns the empty
 * context.
 */
package app.coroutine2;

import app.coroutines.Continuation2;
import app.coroutines.CoroutineContext2;
import app.coroutines.EmptyContext;

public abstract class RestrictedContinuationImpl extends StreamMode {

    public RestrictedContinuationImpl(Continuation2 completion) {
        super(completion);
        if (completion != null && completion.getContext() != EmptyContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
        }
    }

    @Override
    public CoroutineContext2 getContext() {
        return EmptyContext.INSTANCE;
    }
}
