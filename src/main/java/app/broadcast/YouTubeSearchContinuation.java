/*
 * Keeps BroadcastViewModel2.createBroadcast's state between suspensions: the request, page token,
 * YouTube client, service, resume result and state index. On resume it records the result, sets
 * the index's top bit and calls createBroadcast again on the owner.
 */
package app.broadcast;

import app.capsule.Quality;

import com.google.api.services.youtube.YouTube;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class YouTubeSearchContinuation extends ContinuationImpl {
    public Quality request;
    public String pageToken;
    public YouTube youtube;
    public BroadcastViewModel2 service;
    public final BroadcastViewModel2 owner;
    public Object result;
    public int stateIndex;

    public YouTubeSearchContinuation(BroadcastViewModel2 owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateIndex |= Integer.MIN_VALUE;
        return this.owner.createBroadcast(null, null, null, this);
    }
}
