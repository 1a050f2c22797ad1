/*
 * Coroutine body that saves a given access token and writes its expiration value to the shared
 * preferences, under the same key the sign-out job resets. The body never suspends, so
 * invoke(scope, continuation) completes it at once on a copy built by create and returns Unit.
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

/** Stores a new YouTube access token together with its expiration time. */
public final class ClientRefreshJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ClientHolder clientHolder;
    public final String accessToken;
    /**
     * Stored as given; no unit or range is checked here.
     */
    public final long expiresAt;

    public ClientRefreshJob(ClientHolder clientHolder, String accessToken, long expiresAt, Continuation continuation) {
        super(2, continuation);
        this.clientHolder = clientHolder;
        this.accessToken = accessToken;
        this.expiresAt = expiresAt;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The copy carries the same token and expiry, so a relaunched job writes identical values.
        String accessToken = this.accessToken;
        long expiresAt = this.expiresAt;
        return new ClientRefreshJob(clientHolder, accessToken, expiresAt, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ClientRefreshJob job = (ClientRefreshJob) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        SettingsStore.store(IdentifierType.YOUTUBE_ACCESS_TOKEN, this.accessToken);
        SharedPreferences sharedPreferencesPreferences = SettingsStore.preferences();
        // A null preferences object leaves the previous expiration beside the new token; commit
        // blocks until the value is written, and its boolean result is ignored.
        if (sharedPreferencesPreferences != null) {
            SharedPreferences.Editor editorEdit = sharedPreferencesPreferences.edit();
            editorEdit.putLong("youtubeAccessTokenExpiration", this.expiresAt);
            editorEdit.commit();
        }
        return Unit.INSTANCE;
    }
}
