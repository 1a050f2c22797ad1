package app.broadcast;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.capsule.RallaRaAPIFeed;
import app.capsule.RallaRaAPIPlatform;
import app.capsule2.ApiResult;
import app.capsule2.Failure;
import app.capsule2.Success;
import app.session.SessionStore;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.storage.CredentialsManager;
import com.auth0.android.authentication.storage.CredentialsManagerException;
import com.auth0.android.authentication.storage.SharedPreferencesStorage;
import com.auth0.android.callback.Callback;
import com.auth0.android.result.Credentials;

import youtube.live.LiveRepository;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import java.util.Map;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.Lazy;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class BroadcastViewModel extends AndroidViewModel {
    public String lastTitle;
    public RallaRaAPIPlatform streamSession;
    public RallaRaAPIFeed streamConfig;
    public final Lazy<CredentialsManager> clientLazy;
    public final SessionStore sessionStore;
    public final MutableLiveData<Boolean> accessTokenLiveData;
    public final MutableLiveData<ApiResult<?>> loadingState;
    public final LiveRepository eventQueue;
    /** The partner connection's last answer (Success with the credentials, or Failure); null before a login. */
    public ApiResult<?> platformConnectionState;
    /** Posts once when the partner login ends without credentials. */
    public final MutableLiveData<Boolean> oauthLoginFailed = new MutableLiveData<>();
    /** The partner channel chosen on the stay-live selection; null while none is chosen. */
    public String selectedChannelId;
    public String selectedChannelName;

    public BroadcastViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        // The client is built lazily on first call to client(), not when the view model is
        // created.
        this.clientLazy = LazyKt.lazy(() -> new CredentialsManager(new AuthenticationAPIClient(app.partners.InlayUrlSource.auth0(application)),
                new SharedPreferencesStorage(application)));
        this.sessionStore = new SessionStore();
        this.accessTokenLiveData = new MutableLiveData<>();
        this.loadingState = new MutableLiveData<>();
        this.eventQueue = new LiveRepository();
    }

    // Suspends until the credentials manager answers through the callback.
    public static final Object awaitCredentials(BroadcastViewModel viewModel, Continuation continuation) {
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        cancellable.initCancellability();
        CredentialsManager client = viewModel.client();
        Callback<Credentials, CredentialsManagerException> callback = new Callback<Credentials, CredentialsManagerException>() {
            @Override
            public void onSuccess(Credentials credentials) {
                cancellable.resumeWith(credentials);
            }

            @Override
            public void onFailure(CredentialsManagerException error) {
                cancellable.resumeWith(ResultKt.createFailure(error));
            }
        };
        Map<String, String> parameters = MapsKt.emptyMap();
        // The task runs on the client's executor; the result comes back only through the callback.
        client.getCredentials(null, 0, parameters, callback);
        Object result = cancellable.getResult();
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        return result;
    }

    /** Where the partner sign-in's web login runs (InlayUrlSource.executeTransact). */
    public final app.partners.InlayUrlSource userSource = new app.partners.InlayUrlSource();

    /** Keeps the partner sign-in's credentials in the credentials manager. */
    public final void storeCredentials(Credentials credentials) {
        client().saveCredentials(credentials);
    }

    public final CredentialsManager client() {
        return this.clientLazy.getValue();
    }

    public final void startWork() {
        // Launched in the view model's scope, so the work is cancelled when the view model is
        // cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartWorkJob(
                this, null));
    }

    /** Connects to the partner with the stored credentials; without them oauthLoginFailed posts. */
    public final void loginToSwish() {
        client().getCredentials(new Callback<Credentials, CredentialsManagerException>() {
            @Override
            public void onSuccess(Credentials credentials) {
                platformConnectionState = new Success<>(credentials);
                accessTokenLiveData.postValue(true);
            }

            @Override
            public void onFailure(CredentialsManagerException error) {
                platformConnectionState = new Failure(null, error.getMessage());
                oauthLoginFailed.postValue(true);
            }
        });
    }

    /** The set-up screen's state: the kept partner session's credentials, once oAuthLogin has found them. */
    public final MutableLiveData<Credentials> setupState = new MutableLiveData<>();

    /** Looks for a kept partner session (renewed if expired): found, it posts to setupState; none posts nothing. */
    public final void oAuthLogin() {
        client().getCredentials(new Callback<Credentials, CredentialsManagerException>() {
            @Override
            public void onSuccess(Credentials credentials) {
                setupState.postValue(credentials);
            }

            @Override
            public void onFailure(CredentialsManagerException error) {
            }
        });
    }

    /** Keeps the partner channel chosen by the user (both null to clear it). */
    public final void rallaRaSelectedChannelID(String channelId, String channelName) {
        this.selectedChannelId = channelId;
        this.selectedChannelName = channelName;
    }
}
