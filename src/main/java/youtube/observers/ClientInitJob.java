/*
 * Coroutine body that wipes the saved access token and resets its expiration entry to zero in the
 * shared preferences. It has no suspension points, so invokeSuspend finishes in one call.
 * invoke(scope, continuation) runs a fresh copy made by create, while invoke() runs this instance
 * directly.
 */
package youtube.observers;

import kotlin.jvm.functions.Function2;

import android.content.SharedPreferences;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.Unit;

import app.capsule2.IdentifierType;
import app.capsule2.SettingsStore;

/** Clears the stored YouTube access token and its expiration time. */
public final class ClientInitJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ClientHolder clientHolder;

    public ClientInitJob(ClientHolder clientHolder, Continuation continuation) {
        super(2, continuation);
        this.clientHolder = clientHolder;
    }

    /** The sign-out's form (ClearStatusJob): run at once with {@link #invoke()}. */
    public ClientInitJob(ClientHolder clientHolder) {
        this(clientHolder, null);
    }

    /**
     * Passes Unit as the resume value, which throwOnFailure lets through.
     */
    public final Object invoke() {
        return invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ClientInitJob(clientHolder, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ClientInitJob job = (ClientInitJob) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        SettingsStore.store(IdentifierType.YOUTUBE_ACCESS_TOKEN, "");
        SharedPreferences sharedPreferencesPreferences = SettingsStore.preferences();
        // Without preferences only the token is cleared, and the expiration entry keeps its old
        // value; commit writes synchronously and its result is ignored.
        if (sharedPreferencesPreferences != null) {
            SharedPreferences.Editor editorEdit = sharedPreferencesPreferences.edit();
            editorEdit.putLong("youtubeAccessTokenExpiration", 0L);
            editorEdit.commit();
        }
        return Unit.INSTANCE;
    }
}
