/*
 * Checks whether a BroadcastViewModel's credentials manager holds valid credentials and posts the
 * answer to accessTokenLiveData. create copies the job onto a new completion, and invoke runs a
 * fresh copy at once and returns Unit. The manager is built lazily by client(), so this check may
 * be its first use, creating it over the application's shared preferences storage.
 */
package app.broadcast;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class RefreshTokenJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BroadcastViewModel viewModel;

    public RefreshTokenJob(BroadcastViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RefreshTokenJob(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        RefreshTokenJob refreshTokenJob = (RefreshTokenJob) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        refreshTokenJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before the check.
        ResultKt.throwOnFailure(result);
        // Posts rather than sets, so it can run off the main thread.
        this.viewModel.accessTokenLiveData.postValue(this.viewModel.client().hasValidCredentials());
        return Unit.INSTANCE;
    }
}
