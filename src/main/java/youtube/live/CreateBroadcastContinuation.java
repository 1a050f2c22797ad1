/*
 * Keeps the suspended state of LiveRepository.createBroadcast. On resumption it stores the resume
 * value in result and sets the top bit of label. It then re-enters createBroadcast with null for
 * every regular argument and itself as the continuation.
 */
package youtube.live;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class CreateBroadcastContinuation extends ContinuationImpl {
    public Object result;
    public final LiveRepository service;
    public int label;

    public CreateBroadcastContinuation(LiveRepository repository, Continuation continuation2) {
        super(continuation2);
        this.service = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // This flag and result are the only things passed back, so any state createBroadcast needs
        // when resumed must sit in this object.
        this.label |= Integer.MIN_VALUE;
        return this.service.createBroadcast(null, null, null, null, this);
    }
}
