package app.broadcast;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.capsule.ApiFeed;
import app.capsule.Platform;
import app.swish.closures.ClosureDispatcher;
import app.session.SessionStore;

import youtube.live.LiveRepository;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;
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
    public Platform streamSession;
    public ApiFeed streamConfig;
    public final Lazy clientLazy;
    public final SessionStore sessionStore;
    public final androidx.lifecycle.E_2 accessTokenLiveData;
    public final androidx.lifecycle.E_2 loadingState;
    public final LiveRepository eventQueue;

    public BroadcastViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        // The client is built lazily on first call to client(), not when the view model is
        // created.
        this.clientLazy = LazyKt.lazy(new ClosureDispatcher(
                this, 9));
        this.sessionStore = new SessionStore();
        this.accessTokenLiveData = new androidx.lifecycle.E_2();
        this.loadingState = new androidx.lifecycle.E_2();
        this.eventQueue = new LiveRepository();
    }

    // Suspends until the credentials manager answers through the callback.
    public static final Object awaitCredentials(BroadcastViewModel viewModel, Continuation continuation) {
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        cancellable.initCancellability();
        g4.c_2 client = viewModel.client();
        i4.i_2 callback = new i4.i_2(2, cancellable, viewModel);
        Map parameters = MapsKt.emptyMap();
        g4.b_2 task = new g4.b_2(client, callback, 0, null, parameters, 0);
        // The task runs on the client's executor; the result comes back only through the callback.
        client.e.execute(task);
        Object result = cancellable.getResult();
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        return result;
    }

    public final g4.c_2 client() {
        return (g4.c_2) this.clientLazy.getValue();
    }

    public final void startWork() {
        // Launched in the view model's scope, so the work is cancelled when the view model is
        // cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartWorkJob(
                this, null));
    }
}
