package youtube.live;

import com.google.api.services.youtube.YouTube;

import core.Unit;
import app.coroutine2.SuspendLambda;
import functions.Function2;
import app.coroutine.CoroutineSingletons;
import results.CoroutineUtils;
import runtime.CollectionUtils;
import runtime.Continuation;
import scope.CoroutineScope;

/**
 * Lists upcoming event broadcasts with a blocking call inside the coroutine.
 */
public final class FetchUpcomingBroadcasts extends SuspendLambda implements Function2 {
    public final YouTube $client;

    public FetchUpcomingBroadcasts(YouTube youTube, Continuation continuation2) {
        super(2, continuation2);
        this.$client = youTube;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new FetchUpcomingBroadcasts(this.$client, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke runs on a fresh instance made from the captured client.
        return ((FetchUpcomingBroadcasts) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in on resume before any request is made.
        CoroutineUtils.throwOnFailure(obj);
        // Returns the whole list response, not just its items, filtered to upcoming status and
        // event type.
        return this.$client.liveBroadcasts().list(CollectionUtils.arrayToList(new String[]{"snippet", "contentDetails", "status"})).setBroadcastStatus("upcoming").setBroadcastType("event").execute();
    }
}
