/*
 * Keeps the suspended state of LiveRepository.deleteBroadcast. When resumed, it records the resume
 * value in result and sets the top bit of label. It then calls deleteBroadcast again with two
 * nulls and itself as the continuation.
 */
package youtube.live;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class DeleteBroadcastContinuation extends ContinuationImpl {
    public Object result;
    public final LiveRepository service;
    public int label;

    public DeleteBroadcastContinuation(LiveRepository repository, Continuation continuation2) {
        super(continuation2);
        this.service = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The regular arguments are null on re-entry, so deleteBroadcast must take its progress
        // from this object rather than from its parameters.
        this.label |= Integer.MIN_VALUE;
        return this.service.deleteBroadcast(null, null, this);
    }
}
