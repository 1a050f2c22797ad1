/*
 * Coroutine body that lists upcoming event broadcasts with one blocking liveBroadcasts().list call
 * and returns the raw response object. It asks for the snippet, contentDetails and status parts
 * and filters on broadcast status "upcoming" and type "event". It never suspends. create copies
 * the captured client into a new instance for each start.
 */
package youtube.live;

import com.google.api.services.youtube.YouTube;

import java.io.IOException;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

public final class FetchUpcomingBroadcasts extends SuspendLambda implements Function2<Object, Object, Object> {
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
        return ((FetchUpcomingBroadcasts) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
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
        // Returns the whole list response, not only its items. Since no page token is set, it
        // holds the first page of results.
        return this.$client.liveBroadcasts().list(CollectionsKt.listOf(new String[]{"snippet", "contentDetails", "status"})).setBroadcastStatus("upcoming").setBroadcastType("event").execute();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
