// Stand-in for Cloud Firestore's FirebaseFirestoreException (see FirebaseFirestore in this folder).
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

/** A failed Firestore operation and its status code. */
public class FirebaseFirestoreException extends FirebaseException {
    /** Status codes, in the order of the gRPC codes the real client uses. */
    public enum Code {
        /**
         * No value() or fromValue() here, unlike Firestore's Code.
         */
        OK, CANCELLED, UNKNOWN, INVALID_ARGUMENT, DEADLINE_EXCEEDED, NOT_FOUND, ALREADY_EXISTS, PERMISSION_DENIED,
        RESOURCE_EXHAUSTED, FAILED_PRECONDITION, ABORTED, OUT_OF_RANGE, UNIMPLEMENTED, INTERNAL, UNAVAILABLE, DATA_LOSS,
        UNAUTHENTICATED
    }

    private final Code code;

    public FirebaseFirestoreException(String detailMessage, Code code) {
        super(detailMessage);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
