// Stand-in for Cloud Functions' FirebaseFunctionsException (see FirebaseFunctions in this folder).
package com.google.firebase.functions;

/** A failed call, with the real service's error code. */
public class FirebaseFunctionsException extends Exception {
    public enum Code { NOT_FOUND, INTERNAL }

    private final Code code;

    public FirebaseFunctionsException(String message, Code code) {
        super(message);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
