/*
 * Coroutine body that looks up one YouTube live stream by id and returns the matches as a fresh
 * list. It makes a single blocking liveStreams().list call, filtered by the captured stream id and
 * asking for the snippet, cdn and status parts. It never suspends. create copies the client and id
 * into a new instance for each start.
 */
package youtube.live;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.LiveStreamListResponse;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class FetchLiveStreams extends SuspendLambda implements Function2<Object, Object, Object> {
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
        return ((FetchLiveStreams) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The API's IOException must reach the repository undeclared and unwrapped, as it does from
        // the Kotlin lambda this class comes from: the repository tells it apart from other errors.
        try {
            return runRequest(obj);
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    private Object runRequest(Object obj) throws IOException {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // One string carries all three part names separated by commas, so the list holds a single
        // element.
        List list = CollectionsKt.listOf("snippet,cdn, status");
        YouTube youTube = this.$client;
        // Only the captured id is requested, so the response items can only be streams with that
        // id.
        List items = ((LiveStreamListResponse) youTube.liveStreams().list(list).setId(CollectionsKt.listOf(this.$streamId)).execute()).getItems();
        // Fails with a NullPointerException if the response has no items list, rather than
        // returning null to the caller.
        Intrinsics.checkNotNullExpressionValue(items, "getItems(...)");
        // Copies the items into a new read-only list, so the caller does not share the response
        // object's own list.
        return CollectionsKt.toList(items);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
