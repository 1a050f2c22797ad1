package app.imageloader;

import kotlinx.coroutines.CancellableContinuation;
import app.http.HttpCall;
import app.http.HttpCallback;
import app.httpcall.RealHttpCall;
import app.live.functions.OneArgFunction;

import kotlin.ResultKt;

import app.http.LiveViewModel;

import java.io.IOException;

import kotlin.Unit;

/**
 * Bridges an HTTP callback to a continuation; as a function it is the cancellation handler that
 * cancels the call.
 */
public final class HttpCallbackContinuation implements HttpCallback, OneArgFunction {
    public final HttpCall call;
    public final CancellableContinuation continuation;

    public HttpCallbackContinuation(RealHttpCall call, CancellableContinuation continuation) {
        this.call = call;
        this.continuation = continuation;
    }

    @Override
    public final void onResponse(RealHttpCall httpCall, LiveViewModel response) {
        continuation.resumeWith(response);
    }

    @Override
    public final void onFailure(RealHttpCall httpCall, IOException error) {
        // Failures after cancellation are dropped, so the continuation is not resumed with that
        // IOException.
        if (!httpCall.canceled) {
            continuation.resumeWith(ResultKt.createFailure(error));
        }
    }

    @Override
    public final Object invoke(Object cause) {
        Throwable error = (Throwable) cause;
        // Errors from cancel are swallowed; the handler always returns Unit.
        try {
            ((RealHttpCall) call).cancel();
        } catch (Throwable ignored) {
        }
        return Unit.INSTANCE;
    }
}
