/*
 * Coroutine body that fetches a guide for the captured channel with a blocking HTTP GET and
 * returns an http.Response. It builds the URL by appending the channel to a fixed query. It starts
 * the request with a ResponseHandler built from the outer completion, then waits on the request's
 * future. On success it returns the received Response. On any failure it returns a Response built
 * only from the request URL, and it may also invoke the request's error handler.
 */
package youtube.live;

import com.github.kittinunf.fuel.core.FuelError;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import handlers.ResponseHandler;
import http.ErrorRecovery;
import http.Request;
import http.Response;
import httpclient.Fuel;
import httprequests.RequestTask;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

import java.net.URL;

public final class FetchMxfGuide extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $channel;
    public final Continuation $completion;

    public FetchMxfGuide(String str, Continuation continuation2, Continuation continuation22) {
        super(2, continuation22);
        this.$channel = str;
        this.$completion = continuation2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new FetchMxfGuide(this.$channel, this.$completion, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchMxfGuide) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The channel is appended without encoding, so it must already be valid inside a query
        // string.
        String str = "https://streamhub.example/mxf.php?a=7&s=" + this.$channel;
        Intrinsics.checkNotNullParameter(str, "$this$httpGet");
        // Starting the request only returns a task; the result is collected by blocking on its
        // future below.
        RequestTask response = Fuel.INSTANCE.get(str, null).response(new ResponseHandler(this.$completion, 4));
        response.getClass();
        Object result;
        try {
            // Blocks the current thread until the request completes. Any throwable, including an
            // interrupted or failed wait, becomes a Result failure value instead of propagating.
            result = (Response) response.future.get();
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // A failure value yields its exception. Anything else counts as a received Response.
        Throwable exceptionOrNull = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (exceptionOrNull == null) {
            result = (Response) result;
            Fuel.INSTANCE.getClass();
            Intrinsics.checkNotNullExpressionValue(result, "it.also { Fuel.trace { \"…quest] joined to $it\" } }");
        } else {
            Request request = response.request;
            URL url = request.getUrl();
            Intrinsics.checkNotNullParameter(url, "url");
            // Failures reach the caller as a Response that carries only the URL, not as an
            // exception, so callers must inspect the response to tell the two apart.
            result = new Response(url);
            Fuel.INSTANCE.getClass();
            int i = FuelError.e;
            // only an interrupted request triggers the interrupt callback
            if (ErrorRecovery.check(exceptionOrNull).isRecoverable()) {
                ((Function1) response.errorHandler.getValue()).invoke(request);
            }
        }
        // Request failures never escape as exceptions here. The only throw on this path is the one
        // at the top, for a failed resume value.
        return result;
    }
}
