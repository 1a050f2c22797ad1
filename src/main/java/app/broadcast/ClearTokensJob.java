/*
 * Removes the stored partner session from shared preferences, one key at a time, using the given
 * BroadcastViewModel's application. create copies the job onto a new completion, and invoke builds
 * such a copy, runs its body at once with Unit and returns Unit. The body does not suspend, so the
 * removal is done when invoke returns.
 */
package app.broadcast;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

import com.auth0.android.authentication.storage.SharedPreferencesStorage;

public final class ClearTokensJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BroadcastViewModel viewModel;

    public ClearTokensJob(BroadcastViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ClearTokensJob(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ClearTokensJob clearTokensJob = (ClearTokensJob) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        clearTokensJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A resume carrying a failure is rethrown here, before any entry is removed.
        ResultKt.throwOnFailure(result);
        // The client's store: the credentials manager keeps the session in the default shared
        // preferences storage.
        SharedPreferencesStorage prefs = new SharedPreferencesStorage(this.viewModel.getApplication());
        // All seven entries go, from the access token to the cache expiry. Keys that are not
        // present are simply absent from the store afterwards as well.
        prefs.remove("com.auth0.access_token");
        prefs.remove("com.auth0.refresh_token");
        prefs.remove("com.auth0.id_token");
        prefs.remove("com.auth0.token_type");
        prefs.remove("com.auth0.expires_at");
        prefs.remove("com.auth0.scope");
        prefs.remove("com.auth0.cache_expires_at");
        return Unit.INSTANCE;
    }
}
