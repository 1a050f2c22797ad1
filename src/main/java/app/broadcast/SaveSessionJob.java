/*
 * Hands one set of credentials to a BroadcastViewModel's credentials manager to keep. The view
 * model and the credentials are fixed at construction. create copies both onto a new completion,
 * and invoke runs that copy straight away and returns Unit.
 */
package app.broadcast;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

import com.auth0.android.result.Credentials;

public final class SaveSessionJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BroadcastViewModel viewModel;
    public final Credentials token;

    public SaveSessionJob(BroadcastViewModel viewModel, Credentials credentials, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.token = credentials;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SaveSessionJob(this.viewModel, this.token, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SaveSessionJob saveSessionJob = (SaveSessionJob) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        saveSessionJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A resume carrying a failure is rethrown here, so nothing is saved in that case.
        ResultKt.throwOnFailure(result);
        // client() builds the manager on its first call, over the application's shared preferences
        // storage.
        this.viewModel.client().saveCredentials(this.token);
        return Unit.INSTANCE;
    }
}
