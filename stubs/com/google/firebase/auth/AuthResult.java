// Stand-in for Firebase Authentication's AuthResult (see FirebaseAuth in this folder).
package com.google.firebase.auth;

/** The outcome of a sign-in: the signed-in user. */
public interface AuthResult {
    FirebaseUser getUser();
}
