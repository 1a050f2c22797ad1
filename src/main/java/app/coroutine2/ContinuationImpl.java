package app.coroutine2;

import app.checks.Intrinsics;
import app.continuations.InterceptedContinuation;
import app.continuations.TimeUtils;
import app.coroutines.ContextElement;
import app.coroutines.Continuation2;
import app.coroutines.CoroutineContext2;
import app.coroutines.Interceptor;
import app.coroutines.InterceptorKey;
import app.dispatch.CancellableContinuation;
import app.dispatch.TaskDispatcher;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Base for continuations that carry a coroutine context and can be routed through a dispatcher
 * before resuming.
 */
public abstract class ContinuationImpl extends StreamMode {

    public ContinuationImpl(Continuation2 completion, CoroutineContext2 context) {
        super(completion);
        this._context = context;
    }

    private final CoroutineContext2 _context;

    public ContinuationImpl(Continuation2 completion) {
        // Inherits the completion's context; a null completion leaves the context null, and
        // getContext() then fails its not-null check.
        this(completion, completion != null ? completion.getContext() : null);
    }

    @Override
    public CoroutineContext2 getContext() {
        CoroutineContext2 context = this._context;
        Intrinsics.checkNotNull(context);
        return context;
    }

    private transient Continuation2<Object> intercepted;

    /**
     * Built once and cached. With an interceptor, this is wrapped in an InterceptedContinuation;
     * the interceptor is cast to TaskDispatcher, so any other interceptor type throws
     * ClassCastException. Without one, this is returned itself.
     */
    public final Continuation2<Object> intercepted() {
        Continuation2 continuation2 = this.intercepted;
        if (continuation2 == null) {
            Interceptor interceptor = (Interceptor) getContext().get(InterceptorKey.INSTANCE);
            if (interceptor != null) {
                TaskDispatcher dispatcher = (TaskDispatcher) interceptor;
                continuation2 = new InterceptedContinuation(dispatcher, this);
            } else {
                continuation2 = this;
            }
            this.intercepted = continuation2;
        }
        return continuation2;
    }

    @Override
    public void releaseIntercepted() {
        Continuation2<Object> continuation2 = this.intercepted;
        // Only a wrapper needs releasing; nothing is released when intercepted() was never called
        // or returned this.
        if (continuation2 != null && continuation2 != this) {
            ContextElement element = getContext().get(InterceptorKey.INSTANCE);
            Intrinsics.checkNotNull(element);

            InterceptedContinuation interceptedContinuation = (InterceptedContinuation) continuation2;
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
            // Wait while the state is still marked as claimed.
            do {
                atomicReferenceFieldUpdater = InterceptedContinuation.STATE_UPDATER;
            } while (atomicReferenceFieldUpdater.get(interceptedContinuation) == TimeUtils.CLAIMED);
            // The state is read again after the wait, and only a CancellableContinuation state is
            // released.
            Object obj = atomicReferenceFieldUpdater.get(interceptedContinuation);
            CancellableContinuation cancellableContinuation = obj instanceof CancellableContinuation ? (CancellableContinuation) obj : null;
            if (cancellableContinuation != null) {
                cancellableContinuation.release();
            }
        }
        // Set even when nothing was wrapped, so a later intercepted() returns this marker instead
        // of building a new wrapper.
        this.intercepted = ReleasedContinuation.INSTANCE;
    }
}
