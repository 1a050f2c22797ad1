// Stand-in for Cloud Functions' HttpsCallableReference (see FirebaseFunctions in this folder).
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;


/** One callable by name; a call runs the function and completes with its result or its error. */
public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    public Task<HttpsCallableResult> call() {
        return call(null);
    }

    public Task<HttpsCallableResult> call(Object data) {
        Callables.Function function = Callables.find(name);
        if (function == null) {
            return Tasks.forException(new FirebaseFunctionsException("NOT_FOUND", FirebaseFunctionsException.Code.NOT_FOUND));
        }
        try {
            // Runs the function now, on the caller's thread; Firebase's task completes later,
            // after an HTTPS round trip.
            return Tasks.forResult(new HttpsCallableResult(function.call(data)));
        } catch (FirebaseFunctionsException e) {
            return Tasks.forException(e);
        } catch (Exception e) {
            return Tasks.forException(new FirebaseFunctionsException("INTERNAL", FirebaseFunctionsException.Code.INTERNAL, e));
        }
    }
}
