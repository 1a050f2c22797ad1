/*
 * Keeps the suspended state of LiveRepository.createLiveStream. On resumption it stores the resume
 * value in result and sets the top bit of label. It then calls createLiveStream again with four
 * nulls and itself as the continuation.
 */
package youtube.live;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class CreateLiveStreamContinuation extends ContinuationImpl {
    public Object result;
    public final LiveRepository service;
    public int label;

    public CreateLiveStreamContinuation(LiveRepository repository, Continuation continuation2) {
        super(continuation2);
        this.service = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Because the regular arguments are null, the method can only read its progress from this
        // object's result and label fields.
        this.label |= Integer.MIN_VALUE;
        return this.service.createLiveStream(null, null, null, null, this);
    }
}
