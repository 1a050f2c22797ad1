// Stand-in for Cloud Functions' FirebaseFunctionsException (see FirebaseFunctions in this folder).
package com.google.firebase.functions;

import com.google.firebase.FirebaseException;

/** A failed call, with the service's status code. */
public class FirebaseFunctionsException extends FirebaseException {
    /** Status codes, in the order of the gRPC codes the real client uses. */
    public enum Code {
        OK, CANCELLED, UNKNOWN, INVALID_ARGUMENT, DEADLINE_EXCEEDED, NOT_FOUND, ALREADY_EXISTS, PERMISSION_DENIED,
        RESOURCE_EXHAUSTED, FAILED_PRECONDITION, ABORTED, OUT_OF_RANGE, UNIMPLEMENTED, INTERNAL, UNAVAILABLE, DATA_LOSS,
        UNAUTHENTICATED
    }

    /**
     * Keeps only the code; Firebase's exception also carries details, read with getDetails, which
     * this one lacks.
     */
    private final Code code;

    public FirebaseFunctionsException(String message, Code code) {
        super(message);
        this.code = code;
    }

    public FirebaseFunctionsException(String message, Code code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
