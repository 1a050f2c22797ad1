/*
 * Keeps the suspended state of LiveRepository.fetchPlatforms. On resumption it stores the resume
 * value in result, sets the top bit of label, and calls fetchPlatforms again with null and itself.
 */
package youtube.live;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class PlatformsContinuation extends ContinuationImpl {
    public Object result;
    public final LiveRepository service;
    public int label;

    public PlatformsContinuation(LiveRepository repository, Continuation continuation2) {
        super(continuation2);
        this.service = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With the regular argument null on re-entry, fetchPlatforms can only take its progress
        // from result and label.
        this.label |= Integer.MIN_VALUE;
        return this.service.fetchPlatforms(null, this);
    }
}
