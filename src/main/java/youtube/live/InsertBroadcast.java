/*
 * Coroutine body that creates a YouTube live broadcast from the captured LiveBroadcast and returns
 * the broadcast the server sends back. It makes one blocking liveBroadcasts().insert call with the
 * snippet, status and contentDetails parts. It never suspends. create copies the client and
 * broadcast into a new instance for each start, so the captured request body is shared across
 * starts.
 */
package youtube.live;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.LiveBroadcast;

import java.io.IOException;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

public final class InsertBroadcast extends SuspendLambda implements Function2<Object, Object, Object> {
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
        return ((InsertBroadcast) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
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
        // The captured broadcast is only the request body. The returned object is a separate
        // LiveBroadcast holding the values the server set, such as its id.
        return this.$client.liveBroadcasts().insert(CollectionsKt.listOf("snippet,status,contentDetails"), this.$broadcast).execute();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
