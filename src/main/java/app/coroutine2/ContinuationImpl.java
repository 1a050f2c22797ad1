/*
 * A coroutine continuation that stores a context and wraps itself through that context's
 * interceptor on demand. intercepted() looks up the interceptor once, caches the result, and
 * returns it on later calls. releaseIntercepted() hands a cached wrapper other than this back to
 * the interceptor, then puts the completed sentinel in the cache. The one-argument constructor
 * borrows the completion's context, and getContext fails when the stored context is null.
 */
package app.coroutine2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.CompletedContinuation;

public abstract class ContinuationImpl extends BaseContinuationImpl {

    /**
     * The explicit context lets a caller give a context that differs from the completion's.
     */
    public ContinuationImpl(Continuation completion, CoroutineContext context) {
        super(completion);
        this._context = context;
    }

    private final CoroutineContext _context;

    public ContinuationImpl(Continuation completion) {
        // A null completion leaves the context null, so any later getContext() call throws from
        // checkNotNull.
        this(completion, completion != null ? completion.getContext() : null);
    }

    @Override
    public CoroutineContext getContext() {
        CoroutineContext context = this._context;
        Intrinsics.checkNotNull(context);
        return context;
    }

    /**
     * Null until intercepted() first runs; afterwards it holds either this or the interceptor's
     * wrapper, and after release it holds the completed sentinel.
     */
    private transient Continuation<Object> intercepted;

    /**
     * Built once and cached. With an interceptor, this is wrapped by the interceptor's
     * interceptContinuation. Without one, this is returned itself.
     */
    public final Continuation<Object> intercepted() {
        Continuation continuation2 = this.intercepted;
        if (continuation2 == null) {
            ContinuationInterceptor interceptor = (ContinuationInterceptor) getContext().get(ContinuationInterceptor.Key);
            if (interceptor != null) {
                continuation2 = interceptor.interceptContinuation(this);
            } else {
                continuation2 = this;
            }
            this.intercepted = continuation2;
        }
        return continuation2;
    }

    @Override
    public void releaseIntercepted() {
        Continuation<Object> continuation2 = this.intercepted;
        // Nothing is released when intercepted() never ran, or when no interceptor existed and the
        // cache holds this itself.
        if (continuation2 != null && continuation2 != this) {
            CoroutineContext.Element element = getContext().get(ContinuationInterceptor.Key);
            // A cached value other than this was built by an interceptor, so the interceptor is
            // expected to still be in the context.
            Intrinsics.checkNotNull(element);

            // The dispatcher waits while the wrapper's state is still marked as claimed, then
            // releases a CancellableContinuation state.
            ((ContinuationInterceptor) element).releaseInterceptedContinuation(continuation2);
        }
        // The sentinel is non-null, so a later intercepted() returns it instead of building a new
        // wrapper.
        this.intercepted = CompletedContinuation.INSTANCE;
    }
}
