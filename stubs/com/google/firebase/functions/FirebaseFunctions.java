// Stand-in for Cloud Functions for Firebase (com.google.firebase:firebase-functions is not served by any registry):
// the app's callable functions, run in this process. A callable runs the handler registered under its name; one that
// has none fails with NOT_FOUND, as a function that is not deployed does.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

/** The callables by name, shared by every region's instance. */
public class FirebaseFunctions {
    /** The work of one callable: from the call's data to its result data. */
    public interface Handler {
        Object call(Object data) throws Exception;
    }

    private static final Map<String, Handler> HANDLERS = new LinkedHashMap<>();
    private static final Map<String, FirebaseFunctions> INSTANCES = new LinkedHashMap<>();

    private final String region;

    private FirebaseFunctions(String region) {
        this.region = region;
    }

    public static synchronized FirebaseFunctions getInstance() {
        return getInstance("us-central1");
    }

    public static synchronized FirebaseFunctions getInstance(String region) {
        FirebaseFunctions functions = INSTANCES.get(region);
        if (functions == null) {
            functions = new FirebaseFunctions(region);
            INSTANCES.put(region, functions);
        }
        return functions;
    }

    /** Deploys a callable: calls to [name] run [handler]. */
    public static synchronized void register(String name, Handler handler) {
        HANDLERS.put(name, handler);
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }

    static synchronized Handler handler(String name) {
        return HANDLERS.get(name);
    }

    /** A reference to one callable. */
    public static class HttpsCallableReference {
        private final String name;

        HttpsCallableReference(String name) {
            this.name = name;
        }

        public Task<HttpsCallableResult> call() {
            return call(null);
        }

        public Task<HttpsCallableResult> call(Object data) {
            Handler handler = handler(name);
            if (handler == null) {
                return Tasks.forException(new FirebaseFunctionsException("No function " + name, FirebaseFunctionsException.Code.NOT_FOUND));
            }
            try {
                return Tasks.forResult(new HttpsCallableResult(handler.call(data)));
            } catch (Exception e) {
                return Tasks.forException(new FirebaseFunctionsException(e.getMessage(), FirebaseFunctionsException.Code.INTERNAL));
            }
        }
    }
}
