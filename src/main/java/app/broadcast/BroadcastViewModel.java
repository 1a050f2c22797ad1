package app.broadcast;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.capsule.ApiFeed;
import app.capsule.Platform;
import app.swish.closures.ClosureDispatcher;
import app.session.SessionStore;

import youtube.live.LiveRepository;

public final class BroadcastViewModel extends AndroidViewModel {
    public String lastTitle;
    public Platform streamSession;
    public ApiFeed streamConfig;
    public final qc.l_2 clientLazy;
    public final SessionStore sessionStore;
    public final androidx.lifecycle.E_2 accessTokenLiveData;
    public final androidx.lifecycle.E_2 loadingState;
    public final LiveRepository eventQueue;

    public BroadcastViewModel(Application application) {
        super(application);
        Y7.i_2.j(application, "application");
        // The client is built lazily on first call to client(), not when the view model is
        // created.
        this.clientLazy = r8.g_2.W(new ClosureDispatcher(
                this, 9));
        this.sessionStore = new SessionStore();
        this.accessTokenLiveData = new androidx.lifecycle.E_2();
        this.loadingState = new androidx.lifecycle.E_2();
        this.eventQueue = new LiveRepository();
    }

    // Suspends until the credentials manager answers through the callback.
    public static final Object awaitCredentials(BroadcastViewModel viewModel, uc.f_2 continuation) {
        Sd.l_2 cancellable = new Sd.l_2(1, t8.J_2.Z(continuation));
        cancellable.s();
        g4.c_2 client = viewModel.client();
        i4.i_2 callback = new i4.i_2(2, cancellable, viewModel);
        rc.x_2 parameters = rc.x_2.d;
        g4.b_2 task = new g4.b_2(client, callback, 0, null, parameters, 0);
        // The task runs on the client's executor; the result comes back only through the callback.
        client.e.execute(task);
        Object result = cancellable.r();
        vc.a_2 coroutineSingletons = vc.a_2.COROUTINE_SUSPENDED;
        return result;
    }

    public final g4.c_2 client() {
        return (g4.c_2) this.clientLazy.getValue();
    }

    public final void startWork() {
        // Launched in the view model's scope, so the work is cancelled when the view model is
        // cleared.
        com.bumptech.glide.d_2.I(K6.a_2.u(this), null, null, new StartWorkJob(
                this, null), 3);
    }
}
