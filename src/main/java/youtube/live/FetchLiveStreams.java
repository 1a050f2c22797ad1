package youtube.live;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.LiveStreamListResponse;

import checks.Intrinsics;
import app.collections.ListUtils;
import core.Unit;
import app.coroutine2.SuspendLambda;
import functions.Function2;
import app.coroutine.CoroutineSingletons;
import results.CoroutineUtils;
import runtime.CollectionUtils;
import runtime.Continuation;
import scope.CoroutineScope;

import java.util.List;

/**
 * Lists YouTube live streams for the captured id, blocking on execute inside the coroutine.
 */
public final class FetchLiveStreams extends SuspendLambda implements Function2 {
    public final YouTube $client;
    public final String $streamId;

    public FetchLiveStreams(YouTube youTube, String str, Continuation continuation2) {
        super(2, continuation2);
        this.$client = youTube;
        this.$streamId = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new FetchLiveStreams(this.$client, this.$streamId, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every invoke builds a fresh instance from the captured client and id, so runs do not
        // share state.
        return ((FetchLiveStreams) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any network call is made.
        CoroutineUtils.throwOnFailure(obj);
        List list = CollectionUtils.splitToList("snippet,cdn, status");
        YouTube youTube = this.$client;
        // Requests the snippet, cdn and status parts for the id list built from $streamId.
        List items = ((LiveStreamListResponse) youTube.liveStreams().list(list).setId(CollectionUtils.splitToList(this.$streamId)).execute()).getItems();
        // Fails here instead of handing a null items list onward.
        Intrinsics.checkNotNullExpressionValue(items, "getItems(...)");
        // Returns a separate list, not the response's own items list.
        return ListUtils.toList(items);
    }
}
