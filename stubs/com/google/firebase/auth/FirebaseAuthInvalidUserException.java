// Stand-in for Firebase Authentication's FirebaseAuthInvalidUserException (see FirebaseAuth in this folder).
package com.google.firebase.auth;

/** The account does not exist or is disabled. */
public class FirebaseAuthInvalidUserException extends FirebaseAuthException {
    public FirebaseAuthInvalidUserException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
