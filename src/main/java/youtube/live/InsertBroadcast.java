package youtube.live;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.LiveBroadcast;

import core.Unit;
import app.coroutine2.SuspendLambda;
import functions.Function2;
import app.coroutine.CoroutineSingletons;
import results.CoroutineUtils;
import runtime.CollectionUtils;
import runtime.Continuation;
import scope.CoroutineScope;

/**
 * Inserts the captured broadcast through the YouTube API with a blocking call inside the
 * coroutine.
 */
public final class InsertBroadcast extends SuspendLambda implements Function2 {
    public final LiveBroadcast $broadcast;
    public final YouTube $client;

    public InsertBroadcast(YouTube youTube, LiveBroadcast liveBroadcast, Continuation continuation2) {
        super(2, continuation2);
        this.$client = youTube;
        this.$broadcast = liveBroadcast;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new InsertBroadcast(this.$client, this.$broadcast, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke runs on a fresh instance made from the captured client and broadcast.
        return ((InsertBroadcast) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(obj);
        // Sends the snippet, status and contentDetails parts, and returns the broadcast as the API
        // created it.
        return this.$client.liveBroadcasts().insert(CollectionUtils.splitToList("snippet,status,contentDetails"), this.$broadcast).execute();
    }
}
