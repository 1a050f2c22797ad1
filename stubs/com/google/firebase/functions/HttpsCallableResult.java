// Stand-in for Cloud Functions' HttpsCallableResult (see FirebaseFunctions in this folder).
package com.google.firebase.functions;

/** The data a callable returned. */
public class HttpsCallableResult {
    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
