/*
 * Keeps the suspended state of LiveRepository.getUpcomingBroadcasts. On resumption it stores the
 * resume value in result and sets the top bit of label. It then calls getUpcomingBroadcasts again
 * with null and itself as the continuation.
 */
package youtube.live;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class UpcomingBroadcastsContinuation extends ContinuationImpl {
    public Object result;
    public final LiveRepository service;
    public int label;

    public UpcomingBroadcastsContinuation(LiveRepository repository, Continuation continuation2) {
        super(continuation2);
        this.service = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With the regular argument null on re-entry, the method can only take its progress from
        // this object's result and label.
        this.label |= Integer.MIN_VALUE;
        return this.service.getUpcomingBroadcasts(null, this);
    }
}
