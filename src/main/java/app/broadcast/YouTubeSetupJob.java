/*
 * Builds a YouTube Data API client for a BroadcastViewModel2, then starts FetchChannelStatusJob on
 * that view model's scope. The access token is read from SettingsStore under YOUTUBE_ACCESS_TOKEN
 * and attached to requests through AccessTokenInitializer. The built client is stored in
 * youtubeClient before the status job is launched. The body does not suspend; create copies the
 * job for a new completion, and invoke runs it at once.
 */
package app.broadcast;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;

import app.capsule2.AccessTokenInitializer;
import app.capsule2.IdentifierType;
import app.capsule2.SettingsStore;

import youtube.observers.ClientHolder;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class YouTubeSetupJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BroadcastViewModel2 viewModel;

    public YouTubeSetupJob(BroadcastViewModel2 broadcastViewModel2, Continuation continuation) {
        super(2, continuation);
        this.viewModel = broadcastViewModel2;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new YouTubeSetupJob(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        YouTubeSetupJob youTubeSetupJob = (YouTubeSetupJob) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        youTubeSetupJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        BroadcastViewModel2 broadcastViewModel2 = this.viewModel;
        ClientHolder clientHolder = (ClientHolder) broadcastViewModel2.authState.getValue();
        // Throws NullPointerException when authState holds no value, so the job fails here before
        // any client is built.
        clientHolder.getClass();
        IdentifierType identifierType = IdentifierType.YOUTUBE_ACCESS_TOKEN;
        clientHolder.youtubeRepository.getClass();
        // The token is read once, when the client is built; a token stored later is not seen by
        // this client.
        String accessToken = SettingsStore.get(identifierType);
        NetHttpTransport transport = new NetHttpTransport();
        GsonFactory jsonFactory = new GsonFactory();
        AccessTokenInitializer initializer = new AccessTokenInitializer(accessToken);
        // The application name is sent with each request made through this client.
        YouTube.Builder builder = new YouTube.Builder(transport, jsonFactory, initializer).setApplicationName("Brightcast Studio");
        broadcastViewModel2.youtubeClient = builder.build();
        // Launched as a separate coroutine on the view model's scope, so this job returns without
        // waiting for the status fetch.
        BuildersKt.launch(ViewModelKt.getViewModelScope(broadcastViewModel2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchChannelStatusJob(broadcastViewModel2, null));
        return Unit.INSTANCE;
    }
}
