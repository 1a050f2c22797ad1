/*
 * Connects an asynchronous OkHttp call to a suspended coroutine. A response resumes the
 * continuation with the Response, and a failure resumes it with the exception unless the call was
 * canceled. When registered as the cancellation handler, invoke cancels the underlying call, which
 * links coroutine cancellation to the network request.
 */
package app.imageloader;

import kotlinx.coroutines.CancellableContinuation;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.internal.connection.RealCall;
import app.live.functions.OneArgFunction;

import kotlin.ResultKt;

import okhttp3.Response;

import java.io.IOException;

import kotlin.Unit;

public final class HttpCallbackContinuation implements Callback, OneArgFunction {
    public final Call call;
    public final CancellableContinuation continuation;

    public HttpCallbackContinuation(RealCall call, CancellableContinuation continuation) {
        this.call = call;
        this.continuation = continuation;
    }

    @Override
    public final void onResponse(Call httpCall, Response response) {
        // The Response itself becomes the result, so the resumed caller owns it and must close it.
        continuation.resumeWith(response);
    }

    @Override
    public final void onFailure(Call httpCall, IOException error) {
        // Failures on a canceled call are not forwarded, because in that case the coroutine side
        // already ended through cancellation.
        if (!httpCall.isCanceled()) {
            continuation.resumeWith(ResultKt.createFailure(error));
        }
    }

    @Override
    public final Object invoke(Object cause) {
        Throwable error = (Throwable) cause;
        try {
            ((RealCall) call).cancel();
        } catch (Throwable ignored) {
        }
        return Unit.INSTANCE;
    }
}
