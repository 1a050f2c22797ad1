/*
 * Keeps the suspended state of LiveRepository.fetchScheduledLive. On resumption it stores the
 * resume value in result and sets the top bit of label. It then calls fetchScheduledLive again
 * with two nulls, two zeros and itself.
 */
package youtube.live;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ScheduledLiveContinuation extends ContinuationImpl {
    public Object result;
    public final LiveRepository service;
    public int label;

    public ScheduledLiveContinuation(LiveRepository repository, Continuation continuation2) {
        super(continuation2);
        this.service = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The null and zero arguments are placeholders on re-entry, so the method must take its
        // progress from this object's fields.
        return this.service.fetchScheduledLive(null, null, 0, 0, this);
    }
}
