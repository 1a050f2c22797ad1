package app.broadcast;

/**
 * Coroutine body that removes every cached credential key from the client's preference store.
 */
public final class ClearTokensJob extends wc.i_2 implements Cc.n_2 {
    public final BroadcastViewModel viewModel;

    public ClearTokensJob(BroadcastViewModel viewModel, uc.f_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final uc.f_2 create(Object value, uc.f_2 continuation) {
        return new ClearTokensJob(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ClearTokensJob clearTokensJob = (ClearTokensJob) create((Sd.E_2) scope, (uc.f_2) completion);
        qc.w_2 unit = qc.w_2.a;
        clearTokensJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        vc.a_2 coroutineSingletons = vc.a_2.COROUTINE_SUSPENDED;
        c3.p_2.P0(result);
        // The cast assumes the client's b field holds the g4.d_2 store; another type fails here
        // with ClassCastException.
        g4.d_2 prefs = (g4.d_2) this.viewModel.client().b;
        // All seven keys are removed, including both expiry entries, so no partial session
        // survives to be read as valid.
        prefs.a("com.auth0.access_token");
        prefs.a("com.auth0.refresh_token");
        prefs.a("com.auth0.id_token");
        prefs.a("com.auth0.token_type");
        prefs.a("com.auth0.expires_at");
        prefs.a("com.auth0.scope");
        prefs.a("com.auth0.cache_expires_at");
        return qc.w_2.a;
    }
}
