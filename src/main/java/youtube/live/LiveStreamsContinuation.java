/*
 * Keeps the suspended state of LiveRepository.getLiveStreams. On resumption it stores the resume
 * value in result, sets the top bit of label, and calls getLiveStreams again with two nulls and
 * itself.
 */
package youtube.live;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class LiveStreamsContinuation extends ContinuationImpl {
    public Object result;
    public final LiveRepository service;
    public int label;

    public LiveStreamsContinuation(LiveRepository repository, Continuation continuation2) {
        super(continuation2);
        this.service = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Since both regular arguments come back as null, getLiveStreams must read its progress
        // from this object.
        this.label |= Integer.MIN_VALUE;
        return this.service.getLiveStreams(null, null, this);
    }
}
