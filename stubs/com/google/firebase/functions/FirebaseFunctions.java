// Stand-in for Cloud Functions for Firebase (com.google.firebase:firebase-functions is not served by any registry): the
// project's callable functions, run in this process on the Firestore and Authentication stand-ins of this source root
// (see Callables in this folder). A name with no function fails with NOT_FOUND, as a function that is not deployed does.
package com.google.firebase.functions;

import java.util.LinkedHashMap;
import java.util.Map;

/** The callables of one region (every region runs the same functions). */
public class FirebaseFunctions {
    private static final Map<String, FirebaseFunctions> INSTANCES = new LinkedHashMap<>();

    private final String region;

    private FirebaseFunctions(String region) {
        this.region = region;
    }

    public static FirebaseFunctions getInstance() {
        return getInstance("us-central1");
    }

    public static synchronized FirebaseFunctions getInstance(String regionOrCustomDomain) {
        FirebaseFunctions functions = INSTANCES.get(regionOrCustomDomain);
        if (functions == null) {
            functions = new FirebaseFunctions(regionOrCustomDomain);
            INSTANCES.put(regionOrCustomDomain, functions);
        }
        return functions;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        // Ignores the region and runs the function in-process, where Firebase's client posts the
        // call over HTTPS to that region's endpoint.
        return new HttpsCallableReference(name);
    }
}
