/*
 * Keeps the suspended state of LiveRepository.runLiveTest. On resumption it stores the resume
 * value in result, sets the top bit of label, and calls runLiveTest again with null and itself as
 * the continuation.
 */
package youtube.live;

import com.google.api.services.youtube.YouTube;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class LiveTestContinuation extends ContinuationImpl {
    /**
     * client and serviceRef are public and never written in this class, so only code outside it
     * fills them in to keep values across a suspension.
     */
    public YouTube client;
    public Object result;
    public final LiveRepository service;
    public LiveRepository serviceRef;
    public int label;

    public LiveTestContinuation(LiveRepository repository, Continuation continuation2) {
        super(continuation2);
        this.service = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.runLiveTest(null, this);
    }
}
