package app.broadcast;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;

import app.capsule2.AccessTokenInitializer;
import app.capsule2.IdentifierType;
import app.capsule2.SettingsStore;

import youtube.observers.ClientHolder;

/**
 * Builds the YouTube client from the stored access token, then starts the channel status check.
 */
public final class YouTubeSetupJob extends wc.i_2 implements Cc.n_2 {
    public final BroadcastViewModel2 viewModel;

    public YouTubeSetupJob(BroadcastViewModel2 broadcastViewModel2, uc.f_2 continuation) {
        super(2, continuation);
        this.viewModel = broadcastViewModel2;
    }

    @Override
    public final uc.f_2 create(Object value, uc.f_2 continuation) {
        return new YouTubeSetupJob(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        YouTubeSetupJob youTubeSetupJob = (YouTubeSetupJob) create((Sd.E_2) scope, (uc.f_2) completion);
        qc.w_2 unit = qc.w_2.a;
        youTubeSetupJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        vc.a_2 coroutineSingletons = vc.a_2.COROUTINE_SUSPENDED;
        c3.p_2.P0(result);
        BroadcastViewModel2 broadcastViewModel2 = this.viewModel;
        ClientHolder clientHolder = (ClientHolder) broadcastViewModel2.authState.getValue();
        clientHolder.getClass();
        IdentifierType identifierType = IdentifierType.YOUTUBE_ACCESS_TOKEN;
        clientHolder.settingsStore.getClass();
        // The token is read once; a later refresh is not seen by this client until the job runs
        // again.
        String accessToken = SettingsStore.get(identifierType);
        NetHttpTransport transport = new NetHttpTransport();
        GsonFactory jsonFactory = new GsonFactory();
        AccessTokenInitializer initializer = new AccessTokenInitializer(accessToken);
        YouTube.Builder builder = new YouTube.Builder(transport, jsonFactory, initializer).setApplicationName("Brightcast Studio");
        broadcastViewModel2.youtubeClient = builder.build();
        // Launched only after youtubeClient is assigned, because the status job depends on it.
        com.bumptech.glide.d_2.I(K6.a_2.u(broadcastViewModel2), null, null, new FetchChannelStatusJob(broadcastViewModel2, null), 3);
        return qc.w_2.a;
    }
}
