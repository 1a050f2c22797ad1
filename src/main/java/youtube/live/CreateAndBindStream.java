/*
 * Coroutine body that creates a YouTube live stream, binds it to an existing broadcast and yields
 * the created LiveStream. It makes two blocking API calls in a fixed order. First
 * liveStreams().insert sends the captured stream with the snippet and cdn parts. Then
 * liveBroadcasts().bind attaches the new stream to the captured broadcast id. The bind needs the
 * id that the insert returns, so the order cannot change. create copies the captured client,
 * stream and broadcast id into a fresh instance each time the lambda is started.
 */
package youtube.live;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.LiveStream;

import java.io.IOException;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

public final class CreateAndBindStream extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $broadcastId;
    public final YouTube $client;
    public final LiveStream $stream;

    public CreateAndBindStream(YouTube youTube, LiveStream liveStream, String str, Continuation continuation2) {
        super(2, continuation2);
        this.$client = youTube;
        this.$stream = liveStream;
        this.$broadcastId = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        Continuation continuation22 = continuation2;
        LiveStream liveStream = this.$stream;
        String str = this.$broadcastId;
        return new CreateAndBindStream(this.$client, liveStream, str, continuation22);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body at once with Unit as the resume value. The body never suspends, so the
        // value returned is the LiveStream itself.
        return ((CreateAndBindStream) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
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
        // Rethrows if the coroutine was resumed with a failure instead of a value.
        ResultKt.throwOnFailure(obj);
        YouTube youTube = this.$client;
        // Blocks the calling thread on the network. The returned LiveStream carries the
        // server-assigned id that the bind below needs.
        LiveStream execute = youTube.liveStreams().insert(CollectionsKt.listOf("snippet,cdn"), this.$stream).execute();
        YouTube.LiveBroadcasts.Bind bind = youTube.liveBroadcasts().bind(this.$broadcastId, CollectionsKt.listOf("id,contentDetails"));
        bind.setStreamId(execute.getId());
        // The bind response is not used. If this call throws, the exception propagates after the
        // stream above has already been created.
        bind.execute();
        return execute;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
