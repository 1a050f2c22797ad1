package app.broadcast;

/**
 * Coroutine body that hands the given credentials to the client for storing.
 */
public final class SaveSessionJob extends wc.i_2 implements Cc.n_2 {
    public final BroadcastViewModel viewModel;
    public final k4.a_2 token;

    public SaveSessionJob(BroadcastViewModel viewModel, k4.a_2 credentials, uc.f_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.token = credentials;
    }

    @Override
    public final uc.f_2 create(Object value, uc.f_2 continuation) {
        return new SaveSessionJob(this.viewModel, this.token, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SaveSessionJob saveSessionJob = (SaveSessionJob) create((Sd.E_2) scope, (uc.f_2) completion);
        qc.w_2 unit = qc.w_2.a;
        saveSessionJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        vc.a_2 coroutineSingletons = vc.a_2.COROUTINE_SUSPENDED;
        c3.p_2.P0(result);
        // The token is the one captured at construction; create copies it, so every restart saves
        // the same credentials.
        this.viewModel.client().c(this.token);
        return qc.w_2.a;
    }
}
