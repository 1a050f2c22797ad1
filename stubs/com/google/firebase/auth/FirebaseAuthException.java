// Stand-in for Firebase Authentication's FirebaseAuthException (see FirebaseAuth in this folder).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/** A refused authentication request and the service's error code. */
public class FirebaseAuthException extends FirebaseException {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
