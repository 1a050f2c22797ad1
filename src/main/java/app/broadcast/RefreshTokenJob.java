package app.broadcast;

/**
 * Coroutine body that publishes the client's current access token to the view model's live data.
 */
public final class RefreshTokenJob extends wc.i_2 implements Cc.n_2 {
    public final BroadcastViewModel viewModel;

    public RefreshTokenJob(BroadcastViewModel viewModel, uc.f_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final uc.f_2 create(Object value, uc.f_2 continuation) {
        return new RefreshTokenJob(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        RefreshTokenJob refreshTokenJob = (RefreshTokenJob) create((Sd.E_2) scope, (uc.f_2) completion);
        qc.w_2 unit = qc.w_2.a;
        refreshTokenJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        vc.a_2 coroutineSingletons = vc.a_2.COROUTINE_SUSPENDED;
        c3.p_2.P0(result);
        // Posts with k rather than i, so it can run off the main thread.
        this.viewModel.accessTokenLiveData.k(this.viewModel.client().b());
        return qc.w_2.a;
    }
}
